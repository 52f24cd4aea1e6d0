package unnamed;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that executes runnables directly on the calling thread.
 */
public final class DirectExecutor implements Executor {
	@Override
	public final void execute(Runnable command) {
		// Runs synchronously, and anything the command throws reaches the caller.
		command.run();
	}
}
