/*
 * Reposts itself while the RadioHost is in the RF stage, not rf-ready, with DMR off, and while
 * rfSequence still equals the generation this poller was created with. Each run calls sendPowerOff
 * on the session and posts the poller again 1200 ms later, for at most 5 attempts.
 */
package unnamed;

import android.os.Handler;

public final class RxInfoPoller implements Runnable {
    public int attempts;
    public final RadioHost controller;
    public final int generation;

    public RxInfoPoller(RadioHost controller, int generation) {
        this.controller = controller;
        this.generation = generation;
    }

    @Override
    public final void run() {
        // A new rfSequence value makes an older poller stop without reposting, and a failed send
        // still counts as an attempt.
        if (!controller.rfReady && !controller.dmrEnabled && controller.rfSequence.get() == generation && controller.state == RfStage.RF) {
            attempts++;
            try {
                AnysecuLink session = controller.session;
                if (session != null) {
                    session.sendPowerOff();
                }
            } catch (Exception exception) {
                Logger.log('W', "UR-RF", "Anysecu RX info request %d/%d failed: %s", new Object[]{attempts, 5, exception.getMessage()});
            }
            if (attempts < 5) {
                controller.mainHandler.postDelayed(this, 1200L);
            }
        }
    }
}
