package unnamed;

/** Bus event: the input source target left the channel. */
public final class SatelliteEventF implements BusEvent {
    public final InputSource target;

    public SatelliteEventF(InputSource target) {
        this.target = target;
    }
}
