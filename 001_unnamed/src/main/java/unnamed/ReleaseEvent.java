package unnamed;

/** Bus event: the input source target took the channel. */
public final class ReleaseEvent implements BusEvent {
    public final InputSource target;

    public ReleaseEvent(InputSource target) {
        this.target = target;
    }
}
