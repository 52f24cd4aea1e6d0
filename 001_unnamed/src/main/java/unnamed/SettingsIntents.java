package unnamed;

/** The system settings screens the settings rows open; companion holds the shared part. */
public final class SettingsIntents {
    public static final SettingsIntentsCompanion companion = new SettingsIntentsCompanion();

    private SettingsIntents() {
    }
}
