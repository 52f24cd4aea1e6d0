package unnamed;

/** Sends the app's status to a linked station again when asked. */
public interface StatusReporter {
    void refresh();
}
