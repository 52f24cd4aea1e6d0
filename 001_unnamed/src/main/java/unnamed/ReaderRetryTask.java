/*
 * Runnable for an SppPttConnection reader, with its role chosen by kind and tied to one connection
 * generation so that stale tasks do nothing. Kind 0 runs owner.connectLoop; if that throws, it
 * logs and reports the error, releases the owner's state and posts a kind-1 task. Kind 1 schedules
 * a fresh SppReaderStarter after owner.retryDelayMs and doubles that delay. Every change to the
 * owner's state happens while holding the owner's monitor.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

public final class ReaderRetryTask implements Runnable {
    public final SppPttConnection owner;
    public final int generation;
    public final byte kind;

    public ReaderRetryTask(SppPttConnection owner, int generation, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.generation = generation;
    }

    @Override
    public final void run() {
        final SppPttConnection owner = this.owner;
        final int generation = this.generation;

        switch (kind) {
            case 0:

                try {
                    owner.connectLoop(generation);
                } catch (Throwable t) {
                    // The report text is "SimpleName: message", with a placeholder used when the
                    // throwable has no message.
                    String name = t.getClass().getSimpleName();
                    String msg = t.getMessage();
                    if (msg == null) {
                        msg = "(no message)";
                    }
                    String text = MixUtils.concatThreeStrings(name, ": ", msg);

                    RadioApp ctx = RadioApp.instance;
                    Logger.log('E', "UR-PTT", "bt_ptt_spp_reader_failed");
                    if (ctx != null) {
                        ErrorReporter.report(ctx, "UR-PTT", "bt_ptt_spp_reader_failed", text, false, null, 32);
                    }
                    synchronized (owner) {
                        // A newer generation now owns the connection, so this failure changes
                        // nothing.
                        if (!owner.isActiveGeneration(generation)) {
                            return;
                        }
                        owner.stateTracker.release("reader_failed");
                        HoldTimer stateTracker = owner.stateTracker;
                        synchronized (stateTracker.lock) {
                            stateTracker.active = false;
                        }
                        Thread finishingWorker = owner.worker;
                        Thread currentThread = Thread.currentThread();
                        // worker is cleared only when it is this failing thread, which leaves any
                        // newer worker in place.
                        if (finishingWorker == currentThread) {
                            owner.worker = null;
                        }
                        owner.handler.post(new ReaderRetryTask(owner, generation, (byte) 1));
                    }
                }
                return;

            default:
                synchronized (owner) {
                    if (!owner.isActiveGeneration(generation)) {
                        return;
                    }
                    Runnable runnable = owner.retryTask;
                    // Removing the old retry first keeps at most one starter queued.
                    if (runnable != null) {
                        owner.handler.removeCallbacks(runnable);
                    }
                    SppReaderStarter starter = new SppReaderStarter(owner, (byte) 0);
                    owner.retryTask = starter;
                    long delay = owner.retryDelayMs;
                    owner.handler.postDelayed(starter, delay);
                    // Exponential backoff, capped at 30 seconds.
                    long updated = owner.retryDelayMs * 2;
                    // For example, 8000 becomes 16000; the next doubling to 32000 is capped at
                    // 30000, and the delay stays there.
                    if (updated > 30000L) {
                        updated = 30000L;
                    }
                    owner.retryDelayMs = updated;
                }
                return;
        }
    }
}
