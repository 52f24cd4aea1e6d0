package unnamed;

/** A caller lookup waiting for its answer (CallRegistry.scheduled): call, request id, generation. */
public final class PendingEntry {
    public final Object first;
    public final Object second;
    public final Object third;

    public PendingEntry(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
