package unnamed;

/**
 * A yes/no setting, stored as "1" or "0" and read back as a Boolean (PrefOption's own coding);
 * tag is its default.
 */
public final class AppSetting extends AbstractTaggedEntry {
    public AppSetting(String name, Object defaultValue, String defaultText) {
        super(name, defaultValue, defaultText);
    }
}
