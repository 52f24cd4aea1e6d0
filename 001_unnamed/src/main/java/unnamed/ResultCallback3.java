package unnamed;

/**
 * A Runnable handed to code that runs Tasks (RadioApp.runInBackground for PostingExecutor mode 1):
 * call() runs it. Kind 0 is the only kind the callers use.
 */
public final class ResultCallback3 implements Task {
    public final Runnable runnable;
    public final byte kind;

    public ResultCallback3(Runnable runnable, byte kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        this.runnable.run();
        return Result.UNIT;
    }
}
