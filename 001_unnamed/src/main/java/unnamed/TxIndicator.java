package unnamed;

import android.view.View;

/** The on-screen transmit lamp: update() lights it while the radio transmits. */
public final class TxIndicator {
    public final View lamp;
    public final RadioController controller;

    public TxIndicator(View lamp, RadioController controller) {
        this.lamp = lamp;
        this.controller = controller;
    }

    public final void update() {
        this.lamp.setActivated(this.controller.txState2 == AudioPath2.TX);
    }
}
