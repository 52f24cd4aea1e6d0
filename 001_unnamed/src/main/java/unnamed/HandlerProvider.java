package unnamed;

/**
 * Runs work on a thread after a delay, and cancels work not yet run.
 */
public interface HandlerProvider {
    void cancel(Runnable runnable);

    void schedule(Runnable runnable, long delay);
}
