package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * Back press on the tracker while tuning: stops the auto-tune poller and refreshes the tune
 * button. The tracker enables it only while tuning is engaged and it is visible.
 */
public final class TuneBackCallback extends OnBackPressedCallback {
    public final PassPrefs fragment;
    public final byte kind;

    public TuneBackCallback(PassPrefs fragment, byte kind) {
        super(false);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        PollingScheduler scheduler = fragment.getScheduler();
        if (scheduler != null) {
            scheduler.stop();
        }
        fragment.updateTuneButton();
    }
}
