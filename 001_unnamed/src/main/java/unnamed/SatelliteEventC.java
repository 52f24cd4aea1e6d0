package unnamed;

/** Bus event the call ended; caller is its last known talker. */
public final class SatelliteEventC implements BusEvent {
    public final CallerInfo caller;

    public SatelliteEventC(CallerInfo caller) {
        this.caller = caller;
    }
}
