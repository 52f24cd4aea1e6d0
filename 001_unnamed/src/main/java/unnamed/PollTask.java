/*
 * Runnable for a DebouncedRunner: kind 0 is the repeating poll that re-posts itself on the
 * runner's handler, and kind 1 does the work on the runner's executor.
 */
package unnamed;

public final class PollTask implements Runnable {

    public final byte kind;
    public final DebouncedRunner owner;

    @Override
    public final void run() {
        byte kind = this.kind;
        DebouncedRunner runner = this.owner;
        switch (kind) {
            // Does nothing once pending is cleared, which ends the repeat.
            case 0:
                if (runner.pending) {
                    if ((Boolean) runner.primaryTask.call()) {
                        runner.executor.execute(new PollTask(runner, (byte) 1));
                    }
                    // reschedule the next poll while still pending
                    synchronized (runner.lock) {
                        if (runner.pending) {
                            // Removing first keeps at most one copy of the runnable queued.
                            runner.handler.removeCallbacks(runner.postedRunnable);
                            runner.handler.postDelayed(runner.postedRunnable, runner.delayMs);
                        }
                    }
                }
                return;
            default:
                try {
                    // pending and primaryTask are checked again because they may have changed
                    // before the executor ran this; errors are logged with the runner's tag, not
                    // thrown.
                    if (runner.pending && (Boolean) runner.primaryTask.call()) {
                        runner.secondaryTask.call();
                    }
                } catch (Throwable error) {
                    String tag = runner.tag;
                    String message = error.getMessage();
                    Logger.log('W', "UR-RF", "%s poll failed: %s",
                            new Object[]{tag, message == null ? error.getClass().getSimpleName() : message});
                }
                return;
        }
    }

    public PollTask(DebouncedRunner runner, byte b) {
        this.kind = b;
        this.owner = runner;
    }
}
