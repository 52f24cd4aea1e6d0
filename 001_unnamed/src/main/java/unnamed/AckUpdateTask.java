/*
 * Applies a caller-info transform under the manager's lock, then notifies listeners after
 * releasing it. If requestId still matches the manager's current request, the transform updates
 * the live current caller and the stored entry for the current call. Otherwise it updates the
 * transmission whose callInfo is the given key. Results leave the synchronized block through two
 * locals, only one of which can be set. So at most one of the radio-controller update and the
 * transmission callback runs. A transform returning null means no change and ends the task
 * silently.
 */
package unnamed;

import java.util.Iterator;

public final class AckUpdateTask implements Runnable {
    public final CallStateManager owner;
    public final long requestId;
    public final Transform task;
    public final CallInfo key;

    public AckUpdateTask(CallStateManager owner, long requestId, Transform task, CallInfo key) {
        this.owner = owner;
        this.requestId = requestId;
        this.task = task;
        this.key = key;
    }

    @Override
    public final void run() {
        CallStateManager owner = this.owner;
        long requestId = this.requestId;
        Transform task = this.task;
        CallInfo key = this.key;
        CallerInfo source = null;
        Transmission updatedTrans = null;
        synchronized (owner.lock) {
            long ackId = owner.currentRequestId;
            // A stale request id leaves only the historical transmission for key to update.
            // Without a key there is nothing to match, so the task ends.
            if (requestId != ackId) {
                if (key == null) {
                    return;
                }
                Transmission originalTrans = null;
                Iterator iterator = owner.holder.snapshot().iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    // Matching is by identity, not equals, so only the exact CallInfo instance is
                    // found.
                    if (((Transmission) next).callInfo == key) {
                        originalTrans = (Transmission) next;
                        break;
                    }
                }
                Transmission trans = originalTrans;
                if (trans == null) {
                    return;
                }
                // The transform sees the stored caller. A null result leaves both the holder and
                // the listeners untouched.
                CallerInfo updatedCaller = (CallerInfo) task.apply(trans.caller);
                if (updatedCaller == null) {
                    return;
                }
                owner.holder.replaceFirstMatch(new StateMatcher(key, (byte) 2), updatedCaller);
                updatedTrans = Transmission.copy(trans, updatedCaller, 0L, null, null, null, null, 32765);
            } else {
                CallerInfo callerInfo = owner.currentCaller;
                CallerInfo updatedCaller = (CallerInfo) task.apply(callerInfo);
                if (updatedCaller == null) {
                    return;
                }
                owner.currentCaller = updatedCaller;
                CallInfo callInfo = owner.currentCall;
                if (callInfo != null) {
                    owner.holder.replaceFirstMatch(new StateMatcher(callInfo, (byte) 1), updatedCaller);
                }
                source = updatedCaller;
            }
        }
        // Listener and controller calls run here, after the synchronized block, so handler code
        // does not run while owner.lock is held.
        if (source != null) {
            RadioEventHandler handler = owner.host.eventHandler;
            if (handler != null) {
                RadioController controller = handler.radio;
                controller.setTalkgroup(source);
                controller.updateLastCall(source);
                controller.scheduleUpdate();
            }
        }
        if (updatedTrans != null) {
            RadioEventHandler handler2 = owner.host.eventHandler;
            if (handler2 != null) {
                handler2.onTransmissionUpdate(updatedTrans);
            }
        }
    }
}
