package unnamed;

/**
 * One stored memory as listed for references: its local id, zone and name.
 */
public final class MemorySummary {
    public final String localId;
    public final String zoneName;
    public final String memoryName;

    public MemorySummary(String localId, String zoneName, String memoryName) {
        this.localId = localId;
        this.zoneName = zoneName;
        this.memoryName = memoryName;
    }
}
