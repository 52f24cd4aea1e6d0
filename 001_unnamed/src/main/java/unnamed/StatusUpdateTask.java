package unnamed;

/**
 * Posted on the main thread once the Anysecu module has told its name (RadioHost's bring-up): the
 * name goes to the controller's status line like the module's other status texts (StatusTask).
 * Nothing happens when no listener is attached.
 */
public final class StatusUpdateTask implements Runnable {
    public final RadioHost host;
    public final String firmware;

    public StatusUpdateTask(RadioHost host, String firmware) {
        this.host = host;
        this.firmware = firmware;
    }

    @Override
    public final void run() {
        RadioStateHandler handler = this.host.listener;
        if (handler == null) {
            return;
        }
        RadioController radio = (RadioController) handler.owner;
        radio.syncExecutor.apply(new StatusTask(radio, this.firmware, (byte) 0));
    }
}
