package unnamed;

/** Bus event a call began; caller is the talker, when known. */
public final class SatelliteEventB implements BusEvent {
    public final CallerInfo caller;

    public SatelliteEventB(CallerInfo caller) {
        this.caller = caller;
    }
}
