package unnamed;

/** Bus event without data. */
public final class SatelliteEventI implements BusEvent {
    public static final SatelliteEventI INSTANCE = new SatelliteEventI();

    private SatelliteEventI() {
    }
}
