package unnamed;

/**
 * Makes the scheduler of a network voice session when the session first needs one
 * (RewindReceiver.executorFactory, kind 5; a session shut down gets a new one on its next start).
 */
public final class SchedulerFactory implements Task {
    public final byte kind;

    public SchedulerFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        return ExecutorFactory.newScheduledExecutor("rewind-session");
    }
}
