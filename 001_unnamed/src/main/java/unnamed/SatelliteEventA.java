package unnamed;

/** Bus event without data. */
public final class SatelliteEventA implements BusEvent {
    public static final SatelliteEventA INSTANCE = new SatelliteEventA();

    private SatelliteEventA() {
    }
}
