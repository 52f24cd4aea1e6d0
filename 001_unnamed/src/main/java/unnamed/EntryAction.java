package unnamed;

import org.json.JSONObject;

/**
 * The repeater delete (kind 1) and restore (kind 0) requests of the repeater list
 * (DeleteConfirmListener): applied to a RadioApiClient, it posts the repeater's id with its new
 * deleted flag to the repeater edit endpoint through RepeaterEdit.post, as an edit goes.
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
            JSONObject json = new JSONObject();
            json.put("deleted", this.kind == 1);
            return RepeaterEdit.post((RadioApiClient) client, this.entry.repeaterId, json);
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
