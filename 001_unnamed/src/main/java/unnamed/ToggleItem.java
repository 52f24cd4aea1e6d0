package unnamed;

/** A toggle of a list; DispatchFunction kind 0 reports its key to the ToggleListener. */
public final class ToggleItem {
    public final String key;

    public ToggleItem(String key) {
        this.key = key;
    }
}
