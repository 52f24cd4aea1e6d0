package unnamed;

/** Bus event: a transmission was refused or cut, for the given reason. */
public final class ErrorEvent implements BusEvent {
    public final RejectReason reason;

    public ErrorEvent(RejectReason reason) {
        this.reason = reason;
    }
}
