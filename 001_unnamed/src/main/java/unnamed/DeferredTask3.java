/*
 * Runs one of several small actions on a shared Controller, picked by kind: clearing its
 * restart-after-stop flag, cancelling its connection tracker, handing a ValueProvider2 of kind 13
 * to the controller's worker, or marking the tracker encrypted.
 */
package unnamed;

public final class DeferredTask3 implements Runnable {
    // Selects which of the bundled tasks this instance performs.
    public final byte kind;
    public final Controller controller;

    public DeferredTask3(Controller voipController, byte kind) {
        this.kind = kind;
        this.controller = voipController;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Controller voipController = this.controller;
        switch (kind) {
            case 0:
                voipController.restartAfterStop = false;
                return;
            case 1:
                voipController.connectionTracker.cancel();
                return;
            case 2:
                voipController.connectionTracker.cancel();
                return;
            case 3:
                voipController.runOnWorker(new ValueProvider2(voipController, (byte) 13));
                return;
            default:
                ConnectionTracker connectionTracker = voipController.connectionTracker;
                // Reads active and writes encrypted under the tracker's own lock, so the flag is
                // set only if the tracker is still active at that moment.
                synchronized (connectionTracker.lock) {
                    if (connectionTracker.active) {
                        connectionTracker.encrypted = true;
                    }
                }
                return;
        }
    }
}
