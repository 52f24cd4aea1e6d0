/*
 * Transform that, given a RadioApiClient, POSTs a talkgroup assignment to the /repeaters/talkgroup
 * path and returns the client's result. The JSON body holds the repeater id, timeslot, talkgroup
 * number and description. Any Throwable, including checked ones such as JSONException, is rethrown
 * unchanged through rethrowUnchecked, neither declared nor wrapped.
 */
package unnamed;

import org.json.JSONObject;

public final class TalkgroupRequest implements Transform {
    public final RepeaterEntry radio;
    public final int timeslot;
    public final int talkgroupNumber;
    public final String talkgroupDesc;

    public TalkgroupRequest(RepeaterEntry radio, int timeslot, int talkgroupNumber, String talkgroupDesc) {
        this.radio = radio;
        this.timeslot = timeslot;
        this.talkgroupNumber = talkgroupNumber;
        this.talkgroupDesc = talkgroupDesc;
    }

    @Override
    public final Object apply(Object obj) {
        try {
            RadioApiClient apiClient = (RadioApiClient) obj;
            int repeaterId = this.radio.repeaterId;
            String tgDesc = this.talkgroupDesc;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("radio_id", repeaterId);
            jsonObject.put("timeslot", this.timeslot);
            jsonObject.put("tg_number", this.talkgroupNumber);
            jsonObject.put("tg_desc", tgDesc);
            return apiClient.executeRequest(apiClient.buildUrl("/repeaters/talkgroup", null), "POST", jsonObject);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is.
        // The RuntimeException return type only lets callers write throw at the call site.
        throw (T) thrown;
    }
}
