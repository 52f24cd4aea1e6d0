/*
 * Turns a repeater edit into a POST request. apply casts its argument to RadioApiClient and builds
 * a JSON body from the new callsign, frequencies, tones and notes. It takes lat and lng from the
 * existing RepeaterEntry, so this edit cannot move the position. post then adds repeater_id and
 * sends the body to /repeaters/edit, and checked exceptions reach the caller unchanged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class RepeaterEdit implements Transform {
    public final RepeaterEntry repeater;
    public final String callsign;
    public final double tx;
    public final double rx;
    public final Double txCtcss;
    public final Integer txDcs;
    public final String notes;

    public RepeaterEdit(RepeaterEntry repeater, String callsign, double tx, double rx, Double txCtcss, Integer txDcs, String notes) {
        this.repeater = repeater;
        this.callsign = callsign;
        this.tx = tx;
        this.rx = rx;
        this.txCtcss = txCtcss;
        this.txDcs = txDcs;
        this.notes = notes;
    }

    @Override
    public final Object apply(Object client) {
        try {
            RadioApiClient radioApiClient = (RadioApiClient) client;
            int repeaterId = this.repeater.repeaterId;
            double lat = this.repeater.lat;
            double lng = this.repeater.lng;
            String notes = this.notes;

            JSONObject json = new JSONObject();
            json.put("callsign", this.callsign);
            json.put("tx", this.tx);
            json.put("rx", this.rx);
            json.put("lat", lat);
            json.put("lng", lng);
            Double txCtcss = this.txCtcss;
            // A missing CTCSS tone is sent as 0.0 and a missing DCS code as 0, so "none" and zero
            // look the same to the server.
            json.put("tx_ctcss", txCtcss != null ? txCtcss.doubleValue() : 0.0d);
            Integer txDcs = this.txDcs;
            json.put("tx_dcs", txDcs != null ? txDcs.intValue() : 0);
            // With org.json, putting a null notes or callsign removes that key instead of sending
            // null.
            json.put("notes", notes);

            return post(radioApiClient, repeaterId, json);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; its RuntimeException return type only lets the throw
            // statement compile.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Posts the fields in json as a change of the repeater repeaterId to the edit endpoint; also
     * the delete and restore requests of the repeater list (EntryAction).
     */
    static ApiResponse post(RadioApiClient radioApiClient, int repeaterId, JSONObject json) throws JSONException {
        json.put("repeater_id", repeaterId);
        return radioApiClient.executeRequest(radioApiClient.buildUrl("/repeaters/edit", null), "POST", json);
    }

    // Rethrows checked exceptions (such as JSONException) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
