package unnamed;

/** Told of a toggle's change (DispatchFunction kind 0): the item's key, its text, the new state and the options. */
public interface ToggleListener {
    void onToggled(String key, String text, boolean checked, ToggleOptions options);
}
