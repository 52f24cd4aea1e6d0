package unnamed;

/**
 * How a finished RadioID import is put in place (TaskRunnable kind 2), by ordinal: 0 replaces
 * radioid with radioid_new, 1 changes nothing, 2 deletes the removed ids and may merge
 * radioid_new into radioid.
 */
public enum ImportAction {
    REPLACE,
    KEEP,
    MERGE
}
