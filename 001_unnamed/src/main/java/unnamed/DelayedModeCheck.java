/*
 * Runnable bound to an UpdateController whose action byte selects one of four checks on the
 * hosting RadioActivity. Action 0 resumes a search after a recent pause, action 1 ends a
 * STABILIZING stage, action 2 forces any non-IDLE stage to IDLE as a safety timeout, and any other
 * value resets the view model and then forces IDLE.
 */
package unnamed;

import android.os.SystemClock;

import com.tordavio.radio.RadioActivity;

public final class DelayedModeCheck implements Runnable {
    public final byte action;
    public final UpdateController target;

    public DelayedModeCheck(UpdateController updateController, byte b) {
        this.action = b;
        this.target = updateController;
    }

    @Override
    public final void run() {
        byte b = this.action;
        final UpdateController target = this.target;
        switch (b) {
            case 0: {
                RadioActivity activity = (RadioActivity) target.host;
                // The runnable can still fire after the activity is closing or destroyed; nothing
                // is touched in that case.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                long phoneUptimeMs = SystemClock.elapsedRealtime();
                boolean inCall = activity.getCallState().isInCall();
                Long pausedAt = BaseCallAction.pausedAt;
                if (pausedAt != null) {
                    // pausedAt is cleared before the age test, so each recorded pause is acted on
                    // at most once, even when it turns out too old.
                    BaseCallAction.pausedAt = null;
                    // pausedAt is subtracted from elapsedRealtime, so it must be stored on that
                    // clock. Only pauses up to 60000 ms old count: e.g. paused at 100000 and now
                    // 150000 gives 50000, which proceeds.
                    if (phoneUptimeMs - pausedAt <= 60000) {
                        if (!inCall) {
                            RadioUtils.handleSearchState(activity);
                        } else {
                            // Still in a call: defer until the activity resumes.
                            BaseCallAction.resumedFromCall = true;
                        }
                    }
                }
                break;
            }
            case 1:
                if (((RadioActivity) target.host).getViewModel().stage == LinkMode.STABILIZING) {
                    ((RadioActivity) target.host).getViewModel().setStage(LinkMode.IDLE);
                }
                break;
            case 2:
                if (((RadioActivity) target.host).getViewModel().stage != LinkMode.IDLE) {
                    Logger.log('W', "UR-UI", "Mode-switch stage safety timeout — force IDLE");
                    ((RadioActivity) this.target.host).getViewModel().setStage(LinkMode.IDLE);
                }
                break;
            default:
                ((RadioActivity) target.host).getViewModel().reset();
                // The stage is read again after reset and set to IDLE only if it still differs.
                if (((RadioActivity) target.host).getViewModel().stage != LinkMode.IDLE) {
                    ((RadioActivity) target.host).getViewModel().setStage(LinkMode.IDLE);
                }
                break;
        }
    }
}
