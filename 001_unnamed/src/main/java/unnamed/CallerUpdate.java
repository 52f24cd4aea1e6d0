package unnamed;

/** A caller learnt for a call (from its source id or a lookup answer), applied by CallerUpdateTask. */
public final class CallerUpdate {
    public final CallerInfo caller;
    /** 0: from the call's own id, 1: from a lookup answer. */
    public final byte source;

    public CallerUpdate(CallerInfo caller, byte source) {
        this.caller = caller;
        this.source = source;
    }
}
