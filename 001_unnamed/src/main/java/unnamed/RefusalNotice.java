package unnamed;

/**
 * Shows on the radio, on the main thread, that the IP link refused a PTT request
 * (Controller.onPttRefused): the ConnectFailure becomes the RejectReason of the same name, which
 * RadioController.setCurrentTransmitter stamps and announces. kind is the caller's tag (2: PTT).
 */
public final class RefusalNotice implements Runnable {
    public final RadioController radio;
    public final int requestId;
    public final ConnectFailure failure;
    public final byte kind;

    public RefusalNotice(RadioController radio, int requestId, ConnectFailure failure, byte kind) {
        this.radio = radio;
        this.requestId = requestId;
        this.failure = failure;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Logger.log('I', "UR-PROTO", "PTT request %d refused: %s", new Object[]{requestId, failure});
        radio.setCurrentTransmitter(RejectReason.valueOf(failure.name()), 0);
    }
}
