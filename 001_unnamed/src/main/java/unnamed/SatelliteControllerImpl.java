package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The satellite screens' host on the radio activity: opens the screens through the activity's
 * fragment router, runs their actions on the main thread while the activity lives, and keeps the
 * poller of the radio auto-tune (polls while auto-tune is on, fast while it waits, and releases
 * the radio when polling stops).
 */
public final class SatelliteControllerImpl implements SatelliteController {
    public final RadioActivity activity;
    public final LayoutState router;
    public final PollingScheduler scheduler;
    public final SatelliteUiState uiState = new SatelliteUiState();
    // Redraws the radio screen; the pass list's refresh button uses it.
    public final ScreenRefresher presenter;
    // Runs before a confirmed satellite action (ClickListener2 kind 9): the overlay the
    // confirmation came from is closed first (a guess from ActionCallback's hideOverlay kinds).
    public final Runnable confirmAction;

    public SatelliteControllerImpl(RadioActivity activity, LayoutState router, Combiner3 pollSource) {
        this.activity = activity;
        this.router = router;
        this.presenter = new ScreenRefresher(activity);
        this.confirmAction = activity::hideOverlay;
        this.scheduler = new PollingScheduler(pollSource, new ActionCallback(this, (byte) 1),
                new ActionCallback(this, (byte) 2), new ActionCallback(this, (byte) 3));
    }

    /** Runs task on the main thread, unless the activity is finishing or gone. */
    public final void runAction(Task task) {
        RadioActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(task::call);
    }
}
