package unnamed;

/** The link was not attempted because no callsign is set; the UI shows its own text for it. */
public final class DisconnectReason implements HotspotRefusal {
    public static final DisconnectReason INSTANCE = new DisconnectReason();

    private DisconnectReason() {
    }
}
