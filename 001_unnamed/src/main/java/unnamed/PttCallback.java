package unnamed;

/**
 * Told when the radio module reports the PTT key let go (RfControlTask kind 7) while it was
 * transmitting on FM or DMR.
 */
public interface PttCallback {
    void onReleased();
}
