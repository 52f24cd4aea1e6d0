/*
 * Waits for a thread to end, up to a timeout, then cancels an optional pending call and queues
 * cleanup. One task for the call goes to the hub executor and one for the sink goes to the handler
 * executor.
 */
package unnamed;

import kotlin.Unit;

public final class PlayoutDrainTask implements Task {
    public final PendingCall callback;
    public final PlayoutController host;
    public final TransmitTarget sink;
    public final Thread thread;
    public final long timeoutMillis;

    public PlayoutDrainTask(Thread thread, long j, String str, PendingCall pendingCall, PlayoutController playoutController, TransmitTarget sink) {
        this.thread = thread;
        this.timeoutMillis = j;
        this.callback = pendingCall;
        this.host = playoutController;
        this.sink = sink;
    }

    @Override // unnamed.Task
    public Object call() {
        try {
            // A timeout of 0 waits with no limit. An interrupt ends the wait early, and the
            // current thread's interrupt flag is restored.
            this.thread.join(this.timeoutMillis);
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
        }
        // Cleanup goes ahead whether or not the thread ended in time.
        PendingCall pendingCall = this.callback;
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        PlayoutController playoutController = this.host;
        if (pendingCall != null) {
            playoutController.hubExecutor.execute(new BackgroundTask(playoutController, pendingCall, (byte) 14));
        }
        playoutController.handlerExecutor.execute(new BackgroundTask(playoutController, this.sink, (byte) 15));
        return Unit.INSTANCE;
    }
}
