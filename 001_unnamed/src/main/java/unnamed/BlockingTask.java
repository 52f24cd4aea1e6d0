package unnamed;

import java.util.concurrent.Callable;

/** Kind 1: DiagReporter's IO work, run on its IO thread while the caller waits for the result. */
public final class BlockingTask implements Callable {
    public final Task body;
    public final byte kind;

    public BlockingTask(Task body, byte kind) {
        this.body = body;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind != 1) {
            throw new IllegalArgumentException("BlockingTask kind " + kind);
        }
        return body.call();
    }
}
