package unnamed;

/**
 * The feature-toggle switch row of the settings screen: views holds the row (primary) and its
 * MaterialSwitch (secondary); ActionRouter's default kind enables or dims both and tells the
 * owner's settings listener.
 */
public final class SwitchHolder {
    public final RadioSettingsFragment owner;
    public final RadioUiHelper views;

    public SwitchHolder(RadioSettingsFragment owner, RadioUiHelper views) {
        this.owner = owner;
        this.views = views;
    }
}
