package unnamed;

/** One monitored talkgroup chip of the face: its id, its label, and whether it is the selected one. */
public final class MonitoredTalkgroup {
    public final int id;
    public final String label;
    public final boolean isActive;

    public MonitoredTalkgroup(int id, String label, boolean isActive) {
        this.id = id;
        this.label = label;
        this.isActive = isActive;
    }
}
