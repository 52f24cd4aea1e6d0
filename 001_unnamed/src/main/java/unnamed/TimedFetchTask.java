/*
 * Builds the inputs for a FetchResultTask and posts it to the owner's mainHandler. It first
 * resolves a display string, either through a CapListener lookup or through a TaskRunnable
 * computation, as request.preferLookup dictates. It then blocks the calling thread on pendingJson
 * until deadlineNanos. On timeout or interrupt the task is still posted with a null result, and on
 * timeout a continuation also delivers the late result through a TaskDispatcher3 keyed by
 * cacheKey.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * Resolves a display value, waits for the pending JSON result until the deadline and then posts everything
 * to the controller's queue. A result that arrives after the deadline is handed on separately.
 */
public final class TimedFetchTask implements Runnable {

    public final NetworkEntry request;
    public final CompletableFuture pendingJson;
    public final long deadlineNanos;
    public final RadioController owner;
    public final RadioApp app;
    public final String cacheKey;
    public final ServerInfo cache;
    public final int retryCount;
    public final Controller source;
    public final int flags;
    public final int timeoutMs;
    public final AccountData callback;
    public final List listeners;

    public TimedFetchTask(NetworkEntry request, CompletableFuture pendingJson, long deadlineNanos, RadioController owner,
            RadioApp app, String cacheKey, ServerInfo cache, int retryCount,
            Controller source, int flags, int timeoutMs, AccountData callback, List listeners) {
        this.request = request;
        this.pendingJson = pendingJson;
        this.deadlineNanos = deadlineNanos;
        this.owner = owner;
        this.app = app;
        this.cacheKey = cacheKey;
        this.cache = cache;
        this.retryCount = retryCount;
        this.source = source;
        this.flags = flags;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
        this.listeners = listeners;
    }

    @Override
    public final void run() {
        String resolved;
        JSONArray result = null;
        CapListener capListener = new CapListener(app, (byte) 10);
        TaskRunnable taskRunnable = new TaskRunnable(app, cacheKey, cache, (byte) 6);
        String lookupKey = request.source.key;
        Boolean preferLookup = request.preferLookup;
        // TRUE uses only the lookup and turns a null into an empty string; FALSE always computes
        // the value.
        if (RadioHelpers.safeEquals(preferLookup, Boolean.TRUE)) {
            resolved = (String) capListener.apply(lookupKey);
            if (resolved == null) {
                resolved = "";
            }
        } else if (RadioHelpers.safeEquals(preferLookup, Boolean.FALSE)) {
            resolved = ArrayMapper.stringify((String) taskRunnable.call());
        } else if (preferLookup != null) {
            Errors.fail();
            return;
        } else {
            // Unset preference: use the looked-up value when present and non-empty, otherwise compute it.
            String cached = (String) capListener.apply(lookupKey);
            // A cached empty string counts as missing: "" falls through to the computation, while
            // "abc" is used as it is.
            if (cached == null || (resolved = cached.length() == 0 ? null : cached) == null) {
                resolved = ArrayMapper.stringify((String) taskRunnable.call());
            }
        }
        try {
            long nanoTime = System.nanoTime();
            long remaining = this.deadlineNanos - nanoTime;
            // A deadline that has already passed gives a zero wait, so being 3 ms late becomes 0.
            // get then returns only a result that is already complete and otherwise times out at
            // once.
            if (remaining < 0) {
                remaining = 0;
            }
            result = (JSONArray) pendingJson.get(remaining, TimeUnit.NANOSECONDS);
        } catch (InterruptedException interrupted) {
            // Restores the interrupt flag for the caller; result stays null and the post below
            // still happens.
            Thread.currentThread().interrupt();
        } catch (TimeoutException timedOut) {
            TaskDispatcher3 lateResultTask = new TaskDispatcher3(owner, cacheKey, (byte) 11);
            // The late result reaches the owner through TaskDispatcher3 once the future completes,
            // while the post below goes out now with a null result.
            pendingJson.thenAccept(new TransformConsumer(lateResultTask, (byte) 1));
        } catch (ExecutionException failure) {
            // The ExecutionException itself, not its cause, propagates out of run, and nothing is
            // posted.
            throw rethrowUnchecked(failure);
        }
        owner.mainHandler.post(new FetchResultTask(owner, retryCount, source, cache, result, resolved, app, cacheKey, flags,
                request, timeoutMs, callback, listeners));
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so a
        // checked exception leaves without a throws clause.
        throw (T) thrown;
    }
}
