package unnamed;

import java.util.concurrent.Executor;

/**
 * Numbers the TX and RX sessions of a PlayoutController (each PTT press and each received call
 * gets a new one, so a superseded start task can tell), and runs the TX session start.
 */
public final class AudioSessions {
    public final Executor executor;
    public final PlayoutController playout;
    public volatile int txGeneration;
    public volatile int rxGeneration;

    public AudioSessions(Executor executor, PlayoutController playout) {
        this.executor = executor;
        this.playout = playout;
    }
}
