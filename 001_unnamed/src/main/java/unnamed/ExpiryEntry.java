package unnamed;

/** One entry of an ExpiryTable: its expiry. */
public final class ExpiryEntry {
    public final long expiry;

    public ExpiryEntry(long expiry) {
        this.expiry = expiry;
    }
}
