package unnamed;

import java.util.concurrent.Executor;

/**
 * The network session's call log (Controller.callLog). holder is the kind-25 TaggedHolder2 (lock in
 * primary, newest Transmission first in the ArrayDeque in secondary) that RadioController merges
 * into the call history. currentCall, currentCaller and currentRequestId describe the call being
 * acknowledged (AckUpdateTask applies caller updates to it or, for an older request, to its
 * history entry) and are read and written under lock. lastEntry is dropped together with the log
 * when Last Heard is cleared.
 */
public final class CallStateManager {
    public final Object lock = new Object();
    public final TaggedHolder2 holder = new TaggedHolder2((byte) 25);
    /** The session whose event handler hears about caller updates. */
    public final Controller host;
    /** Runs the caller updates (AckUpdateTask). */
    public final Executor executor;
    public long currentRequestId;
    public CallInfo currentCall;
    public CallerInfo currentCaller;
    public volatile Transmission lastEntry;

    public CallStateManager(Controller host, Executor executor) {
        this.host = host;
        this.executor = executor;
    }
}
