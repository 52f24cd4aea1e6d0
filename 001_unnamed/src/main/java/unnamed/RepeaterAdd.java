package unnamed;

import org.json.JSONObject;

/**
 * Add request for a new repeater, the counterpart of {@link RepeaterEdit}. The path "/repeaters/add"
 * is a guess after "/repeaters/edit"; the body carries the same keys without repeater_id.
 */
public final class RepeaterAdd implements Transform {
    public final String callsign;
    public final double tx;
    public final double rx;
    public final double lat;
    public final double lng;
    public final Double txCtcss;
    public final Integer txDcs;
    public final String notes;

    public RepeaterAdd(String callsign, double tx, double rx, double lat, double lng, Double txCtcss, Integer txDcs, String notes) {
        this.callsign = callsign;
        this.tx = tx;
        this.rx = rx;
        this.lat = lat;
        this.lng = lng;
        this.txCtcss = txCtcss;
        this.txDcs = txDcs;
        this.notes = notes;
    }

    @Override
    public final Object apply(Object client) {
        try {
            RadioApiClient radioApiClient = (RadioApiClient) client;
            JSONObject json = new JSONObject();
            json.put("callsign", this.callsign);
            json.put("tx", this.tx);
            json.put("rx", this.rx);
            json.put("lat", this.lat);
            json.put("lng", this.lng);
            json.put("tx_ctcss", this.txCtcss != null ? this.txCtcss.doubleValue() : 0.0d);
            json.put("tx_dcs", this.txDcs != null ? this.txDcs.intValue() : 0);
            json.put("notes", this.notes);
            return radioApiClient.executeRequest(radioApiClient.buildUrl("/repeaters/add", null), "POST", json);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
