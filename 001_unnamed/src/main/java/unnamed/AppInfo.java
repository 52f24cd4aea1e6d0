package unnamed;

/** The app's package and version, sent along with lookups so the server knows the client. */
public final class AppInfo {
    public final String packageName;
    public final String versionName;
    public final long versionCode;

    public AppInfo(String packageName, String versionName, long versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
}
