package unnamed;

/**
 * A pending update of the memories list that the fragment cancels when its views go away.
 */
public interface AppUpdateState {
    void cancel(int flags);
}
