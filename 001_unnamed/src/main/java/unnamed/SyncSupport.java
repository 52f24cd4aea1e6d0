package unnamed;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/** What the sync calls share: one background executor and the caller details a call start returns. */
public final class SyncSupport {
    /** The single "sync" thread, made when first used. */
    public static final SynchronizedLazy executorLazy = new SynchronizedLazy(new Task() {
        @Override
        public Object call() {
            return (ExecutorService) ExecutorFactory.create("sync");
        }
    });

    private SyncSupport() {
    }

    /**
     * The call with the caller's callsign the server sent in "caller" (ids and type kept). A failed
     * response, one without a caller callsign, or one naming this account's own callsign leaves the
     * call as it was.
     */
    public static CallInfo enrich(ApiResponse response, CallInfo call, String ownCallsign) {
        JSONObject body = response.body;
        if (!response.success || body == null) {
            return call;
        }
        JSONObject caller = body.optJSONObject("caller");
        String callsign = caller != null ? AppLocator.normalizeCallsign(AppLocator.stringOrNull(caller, "callsign")) : null;
        if (callsign == null || callsign.equals(ownCallsign)) {
            return call;
        }
        return CallInfo.copy(call, 0, 0, null, callsign, 0x07);
    }
}
