package unnamed;

/** Told by a SafeIterableMap about an entry before it is unlinked. */
public interface RemovalObserver {
    void onEntryRemoved(LinkedEntry entry);
}
