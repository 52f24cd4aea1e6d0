package unnamed;

/** The outcome of an update check: {@link UpdateUpToDate}, {@link UpdateAvailable} (a newer
 * version exists but is not downloaded) or {@link UpdateDownloaded} (its APK is on disk). */
public interface UpdateResult {
}
