package unnamed;

/** The shared on/off state ToggleTask flips. */
public final class ToggleState {
    public boolean enabled;
}
