package unnamed;

/** How chatty a diag event type is: verbose events are sent only inside the verbose window. */
public enum Verbosity {
    NORMAL,
    VERBOSE
}
