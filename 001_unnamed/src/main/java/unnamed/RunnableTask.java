package unnamed;

/**
 * A Runnable handed to code that runs Tasks (RadioApp.runInBackground for PostingExecutor mode 1):
 * call() runs it. Kind 0 is the only kind the callers use.
 */
public final class RunnableTask implements Task {
    public final Runnable runnable;
    public final byte kind;

    public RunnableTask(Runnable runnable, byte kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        this.runnable.run();
        return Result.UNIT;
    }
}
