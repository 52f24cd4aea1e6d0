package unnamed;

/** An update check's answer: the offered version code and the APK's download URL (either may be unset). */
public final class AvailableUpdate {
    public final long versionCode;
    public final String url;

    public AvailableUpdate(long versionCode, String url) {
        this.versionCode = versionCode;
        this.url = url;
    }
}
