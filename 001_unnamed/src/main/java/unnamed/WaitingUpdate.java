package unnamed;

/**
 * The app update found by the update check and not installed yet (RadioActivity.defaultProfile):
 * the downloaded file (FileSource) or, before the download, its version pair (StringPair), as
 * DownloadCallback keeps it in ActivityTaskHolder.pendingResult.
 */
public final class WaitingUpdate {
    /** The waiting update, or null when there is none. */
    public final Object getCurrent() {
        return ActivityTaskHolder.pendingResult.get();
    }
}
