package unnamed;

/** Counts shown in the about dialog: channels, the poll interval, and memories with how many are synced. */
public final class SyncCounts {
    public final int channelCount;
    public final int pollMs;
    public final int memoryCount;
    public final int syncedMemoryCount;

    public SyncCounts(int channelCount, int pollMs, int memoryCount, int syncedMemoryCount) {
        this.channelCount = channelCount;
        this.pollMs = pollMs;
        this.memoryCount = memoryCount;
        this.syncedMemoryCount = syncedMemoryCount;
    }
}
