/*
 * Sends one GPS position report through a radio API client. apply builds a JSON payload with the
 * caller's radio id, latitude, longitude and optional accuracy, then POSTs it to the client's
 * calls endpoint. Any failure is rethrown unchanged to whoever called apply.
 */
package unnamed;

import org.json.JSONObject;

public final class GpsReportAction implements Transform {
    public final int callerRadioId;
    public final Float callerGpsAccuracy;
    public final double callerGpsLat;
    public final double callerGpsLng;

    public GpsReportAction(int callerRadioId, double callerGpsLat, double callerGpsLng, Float callerGpsAccuracy) {
        this.callerRadioId = callerRadioId;
        this.callerGpsLat = callerGpsLat;
        this.callerGpsLng = callerGpsLng;
        this.callerGpsAccuracy = callerGpsAccuracy;
    }

    @Override
    public final Object apply(Object apiClient) {
        try {
            RadioApiClient client = (RadioApiClient) apiClient;

            JSONObject payload = new JSONObject();
            payload.put("event", "gps");
            payload.put("gps_layout", "etsi");
            payload.put("caller_radio_id", this.callerRadioId);
            payload.put("caller_gps_lat", this.callerGpsLat);
            payload.put("caller_gps_lng", this.callerGpsLng);
            Float acc = this.callerGpsAccuracy;
            // Accuracy is optional. When it is null, the key is left out of the payload rather
            // than sent as null.
            if (acc != null) {
                payload.put("caller_gps_accuracy_m", acc);
            }
            String url = client.buildUrl("/calls", null);
            client.executeRequest(url, "POST", payload);
            return RadioUtils2.UNIT;
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException leave apply without being wrapped, even
            // though apply declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
