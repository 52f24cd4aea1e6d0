package unnamed;

/** Icon shown beside a face status row; a row without one passes null. */
public enum StatusIcon {
    OK,
    WAIT,
    WARN,
    FAULT
}
