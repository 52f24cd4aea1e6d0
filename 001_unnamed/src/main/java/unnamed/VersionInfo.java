package unnamed;

/**
 * The app's version as the about and status dialogs show it: the label with its version, the
 * build (an empty build omits that line) and the platform it runs on.
 */
public final class VersionInfo {
    public final String label;
    public final String version;
    public final String build;
    public final String platform;

    public VersionInfo(String label, String version, String build, String platform) {
        this.label = label;
        this.version = version;
        this.build = build;
        this.platform = platform;
    }
}
