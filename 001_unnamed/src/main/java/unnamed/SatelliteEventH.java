package unnamed;

/** Bus event without data. */
public final class SatelliteEventH implements BusEvent {
    public static final SatelliteEventH INSTANCE = new SatelliteEventH();

    private SatelliteEventH() {
    }
}
