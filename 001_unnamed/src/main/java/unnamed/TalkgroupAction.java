/*
 * Five actions offered on a talkgroup entry: edit, add, delete, restore and report.
 */
package unnamed;

public enum TalkgroupAction {
    EDIT,
    ADD_TALKGROUP,
    DELETE,
    RESTORE,
    REPORT
}
