package unnamed;

/** What keyed the current IP transmission (RadioController.transmitSource; null while not transmitting). */
public enum TransmitSource {
    SCREEN,
    HEADSET,
    BLUETOOTH
}
