package unnamed;

/** Bus event the talker of the running call became known or changed. */
public final class SatelliteEventD implements BusEvent {
    public final CallerInfo caller;

    public SatelliteEventD(CallerInfo caller) {
        this.caller = caller;
    }
}
