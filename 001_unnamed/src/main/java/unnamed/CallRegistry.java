package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.function.Function;

/**
 * The received call and its caller, for the caller lookup (CallSessionController): each new call
 * bumps generation, so a lookup answer or update made for an older call is dropped. The fields
 * are read and written under lock.
 */
public final class CallRegistry {
    /** Source of the lookup request ids. */
    public static final SecureRandom random = new SecureRandom();

    public final Object lock = new Object();
    /** Runs the lookups and the caller updates off the network thread. */
    public final Executor executor;
    /** Resolves a caller draft (id or callsign) to the full caller, or null; none set: no lookup is sent. */
    public volatile Function lookup;
    public CallInfo currentCall;
    public CallInfo previousCall;
    public String requestId;
    public boolean callerResolved;
    public CallerInfo caller;
    /** The last text the caller sent with the call. */
    public String text;
    public long startTime;
    public long generation;
    /** The lookup sent for the current call and not answered yet: call, request id, generation. */
    public PendingEntry scheduled;

    public CallRegistry(Executor executor) {
        this.executor = executor;
    }

    /**
     * Sends the lookup for lookupCall (call with what is known of its caller) under requestId and
     * keeps it pending until an answer for the same generation arrives.
     */
    public final void sendPacket(CallInfo call, CallInfo lookupCall, String requestId, CallerInfo caller, long generation) {
        synchronized (lock) {
            if (this.generation != generation) {
                return;
            }
            this.scheduled = new PendingEntry(call, requestId, generation);
        }
        Function lookup = this.lookup;
        if (lookup == null) {
            return;
        }
        executor.execute(() -> {
            CallerInfo resolved;
            try {
                resolved = (CallerInfo) lookup.apply(caller);
            } catch (RuntimeException e) {
                Logger.log('W', "UR-PROTO", "Caller lookup %s failed: %s", new Object[]{requestId, e});
                return;
            }
            if (resolved != null) {
                new CallerUpdateTask(this, generation, new CallerUpdate(resolved, (byte) 1), call).run();
            }
        });
    }

    /** Takes the pending lookup, or null when none is waiting. */
    public final PendingEntry drainScheduled() {
        synchronized (lock) {
            PendingEntry pending = this.scheduled;
            this.scheduled = null;
            return pending;
        }
    }

    /** The call ended: it becomes the previous call and its lookup is no longer awaited. */
    public final void finish(CallInfo call) {
        synchronized (lock) {
            if (this.currentCall != call) {
                return;
            }
            this.previousCall = call;
            this.currentCall = null;
            this.scheduled = null;
        }
    }
}
