package unnamed;

/**
 * Posted on the main thread when an RF module's serial session opens (RfControlTask 5, RfRunnable 2),
 * after the controller's externalPtt flag is set: with the module's own key live, the controller
 * leaves a pending switch for idle as on a ready link (ActionTask 0). A guess: the callers show
 * only the flag and the post.
 */
public final class ControllerTask implements Runnable {
    public final RadioController radio;

    public ControllerTask(RadioController radio) {
        this.radio = radio;
    }

    @Override
    public final void run() {
        RadioController radio = this.radio;
        if (radio.externalPtt) {
            radio.syncExecutor.apply(new ActionTask(radio, (byte) 0));
        }
    }
}
