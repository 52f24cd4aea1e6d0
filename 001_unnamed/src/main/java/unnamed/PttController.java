/*
 * Maps push-to-talk press and release onto the Bluetooth PTT controller. Each logs an SPP action
 * only when no session is active. A press also records a probe report in the listener's history
 * when a listener is set, before transmit starts.
 */
package unnamed;

public final class PttController {

    public final BluetoothPttController radio;

    public PttController(BluetoothPttController radio) {
        this.radio = radio;
    }

    public void press(String source) {
        TaggedHolder2 session = this.radio.activeSession;
        if (session == null) {
            this.radio.logSppAction("press");
        }

        RequestHandler listener = this.radio.listener;
        if (listener != null) {
            listener.pushHistory(new BtPttProbeReport(
                    source,
                    KeyKind.PTT_KEY,
                    null,
                    null
            ));
        }

        // Transmit is always started with "mic". The caller's source string reaches only the
        // history report.
        this.radio.startTransmit("mic");
    }

    public void release() {
        TaggedHolder2 session = this.radio.activeSession;
        if (session == null) {
            this.radio.logSppAction("release");
        }

        this.radio.stopTransmit("released");
    }
}
