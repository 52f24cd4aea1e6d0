package unnamed;

/** Told of each setting the settings screen changes, with its key and stored value. */
public interface SettingsListener {
    void onSettingChanged(String key, int value);
}
