package unnamed;

/**
 * The diag event types the app names in code, each with its wire name and its verbosity. Types
 * reported under other names have no entry and count as normal. The tree gives no type an upload
 * priority of its own, so each carries the default one (60) that DiagConfig uses for unknown types.
 */
public enum EventType {
    VERBOSE_LOG("verbose_log", Verbosity.VERBOSE),
    DIAG_DROPPED("diag_dropped", Verbosity.NORMAL),
    ANR_SUSPECTED("anr_suspected", Verbosity.NORMAL),
    RUNBO_SYSFS_INVENTORY("runbo_sysfs_inventory", Verbosity.NORMAL);

    public final String value;
    public final Verbosity level;
    public final int priority = 60;

    EventType(String value, Verbosity level) {
        this.value = value;
        this.level = level;
    }
}
