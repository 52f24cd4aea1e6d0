package unnamed;

import org.json.JSONObject;

/**
 * The repeater delete (kind 1) and restore (kind 0) requests of the repeater list
 * (DeleteConfirmListener): applied to a RadioApiClient, it posts the repeater's id with its new
 * deleted flag to the repeater edit endpoint, as RepeaterEdit posts an edit.
 */
public final class EntryAction implements Transform {
    public final RepeaterEntry entry;
    public final byte kind;

    public EntryAction(RepeaterEntry entry, byte kind) {
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object client) {
        try {
            RadioApiClient radioApiClient = (RadioApiClient) client;
            JSONObject json = new JSONObject();
            json.put("repeater_id", this.entry.repeaterId);
            json.put("deleted", this.kind == 1);
            return radioApiClient.executeRequest(radioApiClient.buildUrl("/repeaters/edit", null), "POST", json);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
