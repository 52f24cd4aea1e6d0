package unnamed;

/**
 * Kind 1: the caller update that replaces a call's caller info with the snapshot taken when the
 * update was queued; a snapshot equal to the current info gives null (nothing changed).
 */
public final class CallerInfoSnapshot implements Transform {
    public final CallerInfo snapshot;
    public final byte kind;

    public CallerInfoSnapshot(CallerInfo snapshot, byte kind) {
        this.snapshot = snapshot;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object current) {
        switch (this.kind) {
            case 1:
                return this.snapshot.equals(current) ? null : this.snapshot;
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
