package unnamed;

/**
 * UpdateSupport.downloadUpdateApk's result when the download failed or was refused (not https,
 * HTTP error, I/O error, or the APK is not an update to this app).
 */
public final class DownloadFailed implements Result {
    public static final DownloadFailed INSTANCE = new DownloadFailed();

    private DownloadFailed() {
    }
}
