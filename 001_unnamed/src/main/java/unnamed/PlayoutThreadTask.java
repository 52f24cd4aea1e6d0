package unnamed;

/**
 * Work on a stopped PlayoutThread, run on the playout's worker pool (ChannelShutdownTask). Kind 0
 * waits for the thread to end so the next playout does not overlap it.
 */
public final class PlayoutThreadTask implements Runnable {
    public final PlayoutThread thread;
    public final byte kind;

    public PlayoutThreadTask(PlayoutThread thread, byte kind) {
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            thread.join(1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thread.isAlive()) {
            Logger.log('W', "UR-AUDIO", "Playout thread %s still running after 1000ms", new Object[]{thread.getName()});
        }
    }
}
