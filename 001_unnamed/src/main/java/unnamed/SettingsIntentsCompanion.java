package unnamed;

/** The companion of SettingsIntents, read before a settings screen is opened. */
public final class SettingsIntentsCompanion {
}
