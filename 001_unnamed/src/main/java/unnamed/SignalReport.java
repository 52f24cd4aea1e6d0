package unnamed;

import org.json.JSONObject;

/**
 * Posts one received transmission to the calls endpoint as a signal report: who was heard, on
 * which talkgroup and channel, in which radio mode and for how long. target is where the report
 * is addressed (made by NotificationUtils.createSignalTarget for the app); it rides along for the
 * sync runner. apply returns UNIT once the request returns.
 */
public final class SignalReport implements Transform {
    public final Transmission transmission;
    public final RadioMode2 radioMode;
    public final int radioId;
    public final String channelName;
    public final SignalTarget target;

    public SignalReport(Transmission transmission, RadioMode2 radioMode, int radioId, String channelName, SignalTarget target) {
        this.transmission = transmission;
        this.radioMode = radioMode;
        this.radioId = radioId;
        this.channelName = channelName;
        this.target = target;
    }

    @Override
    public final Object apply(Object apiClient) {
        try {
            RadioApiClient client = (RadioApiClient) apiClient;
            Transmission heard = this.transmission;
            JSONObject payload = new JSONObject();
            payload.put("event", "signal_report");
            payload.put("mode", this.radioMode.id);
            payload.put("radio_id", this.radioId);
            payload.put("channel_name", this.channelName);
            payload.put("caller_radio_id", heard.caller.radioId);
            payload.put("talkgroup", heard.callInfo.targetId);
            payload.put("started_at", heard.startedAt);
            payload.put("duration_ms", heard.durationMs);
            // JSONObject.put with null removes the key, so an unknown frequency or slot is left out.
            payload.put("frequency", heard.frequency);
            payload.put("timeslot", heard.timeslot);
            client.executeRequest(client.buildUrl("/calls", null), "POST", payload);
            return RadioUtils2.UNIT;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
