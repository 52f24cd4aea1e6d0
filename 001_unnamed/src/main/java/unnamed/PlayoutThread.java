package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A playout thread of the transceiver (PlayoutController.playoutThread and drainThread). The body
 * runs while running is set; writing is set while it writes to the output; stopToken holds why it
 * was stopped; stopRequested asks a draining thread to end early. wakeUp wakes a body waiting in
 * awaitWork.
 */
public final class PlayoutThread extends Thread {
    public final AtomicReference stopToken = new AtomicReference(null);
    public final Object signal = new Object();
    public volatile boolean running = true;
    public volatile boolean writing;
    public volatile boolean stopRequested;

    public PlayoutThread(Runnable body, String name) {
        super(body, name);
    }

    /** Waits up to timeoutMs for wakeUp; returns at once when the thread is no longer running. */
    public final void awaitWork(long timeoutMs) throws InterruptedException {
        synchronized (signal) {
            if (running) {
                signal.wait(timeoutMs);
            }
        }
    }

    public final void wakeUp() {
        synchronized (signal) {
            signal.notifyAll();
        }
    }
}
