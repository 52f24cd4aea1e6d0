package unnamed;

/**
 * Predicate over time-stamped entries, selected by kind. 0: a Transmission that started before
 * the cutoff (in epoch milliseconds).
 */
public final class StartedBeforeFilter implements Transform {
    public final long cutoff;
    public final byte kind;

    public StartedBeforeFilter(long cutoff, byte kind) {
        this.cutoff = cutoff;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return ((Transmission) value).startedAt < cutoff;
    }
}
