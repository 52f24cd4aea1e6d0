package unnamed;

import java.util.concurrent.Executor;

/** Runs each task handed to it on a new thread of its own. */
public final class ThreadTaskRunner implements Executor {
    @Override
    public final void execute(Runnable command) {
        new Thread(command).start();
    }
}
