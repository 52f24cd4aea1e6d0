package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The app update found by the update check and not installed yet (RadioActivity.defaultProfile):
 * the downloaded file (FileSource) or, before the download, its version pair (StringPair), as
 * DownloadCallback keeps it in ActivityTaskHolder.pendingResult; else the newer version the
 * check-in offers (AppController.getAppVersionInfo), which the drawer's Update entry prompts for.
 */
public final class WaitingUpdate {
    public final RadioActivity activity;

    public WaitingUpdate(RadioActivity activity) {
        this.activity = activity;
    }

    /** The waiting update, or null when there is none. */
    public final Object getCurrent() {
        Object held = ActivityTaskHolder.pendingResult.get();
        return held != null ? held : this.activity.appController.getAppVersionInfo();
    }
}
