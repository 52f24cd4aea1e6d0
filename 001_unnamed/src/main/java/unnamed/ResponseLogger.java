package unnamed;

import org.json.JSONObject;

/**
 * Logs a sync request the server answered with an HTTP error (kind 1: the credentials pull), with
 * the status and the body's "error" field, empty when there is none.
 */
public final class ResponseLogger implements BinaryFunction {
    public final byte kind;

    public ResponseLogger(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object combine(Object status, Object body) {
        String error = body != null ? ((JSONObject) body).optString("error", "") : "";
        Logger.log('W', "UR-SYNC", "Credentials pull failed: HTTP %d %s", new Object[]{status, error});
        return RadioUtils2.UNIT;
    }
}
