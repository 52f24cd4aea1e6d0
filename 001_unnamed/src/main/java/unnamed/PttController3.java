/*
 * Handles refused push-to-talk attempts and IP transmit timeouts for the radio screen. applyState
 * cancels the pending timeout runnable, records the drop metric, reports Bluetooth diagnostics,
 * plays the error beep, clears an arbiter that is applying and releases the Bluetooth lock. It
 * then updates the navigator and shows a refusal. onIpTxTimeout is wired into the timeout helper
 * by the constructor and ends with the same navigator update and showMessage call. showMessage
 * decides whether a refusal appears as a toast, a microphone banner or nothing.
 */
package unnamed;

import android.os.SystemClock;
import kotlin.jvm.internal.SpreadBuilder;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;

public final class PttController3 {
    public boolean txActive;

    public boolean timeoutPending;

    // The one-time session start of the radio action: started once it ran, stopped once ended.
    public boolean started;

    public boolean stopped;

    public int state;

    public final DelegateHolder host;

    /**
     * Holds the handler as primary, the timeout command as secondary and the runnable posted on
     * the handler as tertiary; applyState casts them back using this layout.
     */
    public final RadioUiHelper timeout;

    public PttController3(DelegateHolder host, MainHandler handler) {
        this.host = host;
        CommandTask onTimeout = new CommandTask(0, this, PttController3.class, "onIpTxTimeout", "onIpTxTimeout()V", 0, (byte) 21);
        RadioUiHelper helper = new RadioUiHelper();
        helper.primary = handler;
        helper.secondary = onTimeout;
        // A TaggedRunnable of kind 20 that wraps this helper. applyState removes exactly this
        // instance from the handler, so it must remain the same object.
        helper.tertiary = new TaggedRunnable(helper, (byte) 20);
        this.timeout = helper;
    }

    public final void applyState(InputSource source, RejectReason reason, Pair2... extras) {
        RadioUiHelper timeout = this.timeout;
        MainHandler handler = (MainHandler) timeout.primary;
        TaggedRunnable pending = (TaggedRunnable) timeout.tertiary;
        // Removed before any reporting, so the pending runnable does not run after this rejection.
        handler.handler.removeCallbacks(pending);
        DropReason dropReason = reason.dropReason;
        if (dropReason != null) {
            Metrics.increment(dropReason, 1);
        }

        boolean bluetooth = source == InputSource.BLUETOOTH;
        if (bluetooth) {
            // Capacity 3 covers result, mode and the spread extras; extras may be empty, which
            // leaves two pairs.
            SpreadBuilder params = new SpreadBuilder(3);
            params.add(new Pair2("result", reason.reasonKey));
            RadioMode2 mode = this.host.getNavigator().mode;
            params.add(new Pair2("mode", mode));
            params.addSpread(extras);
            Pair2[] flow = (Pair2[]) params.toArray(new Pair2[params.size()]);
            DiagReporter.reportEvent("bt_ptt_flow", flow);
        }

        RadioSoundPlayer tone = ((RadioPermissionHelper) this.host.delegate).activity.toneController;
        if (tone != null) {
            tone.playSound(tone.errorBeepId);
        }

        PttArbiter arb = this.host.getPreferenceStore();
        // Only an arbiter that is applying gets cleared. The bt_ptt_arb report is sent only when
        // Bluetooth owned the arbiter, but held and owner are reset whatever the owner was.
        if (arb != null && arb.applying) {
            if (arb.owner == InputSource.BLUETOOTH) {
                Pair2[] outcome = new Pair2[2];
                outcome[0] = new Pair2("down", Boolean.TRUE);
                outcome[1] = new Pair2("outcome", "rejected_by_listener");
                DiagReporter.reportEvent("bt_ptt_arb", outcome);
            }
            arb.held = false;
            arb.owner = null;
        }

        if (bluetooth) {
            this.host.releaseLock();
        }

        int remaining = 0;
        if (reason == RejectReason.IP_STANDBY) {
            DelegateHolder holder = this.host;
            long standbyStart = ((RadioPermissionHelper) holder.delegate).activity.getSession().standbyStartedAt;
            // Remaining standby seconds, rounded up by adding 999 before dividing. Example:
            // counter 30, start 100000 and now 112500 give 17500 ms, which becomes 18 s. A result
            // below 1, such as after standby has run out, is raised to 1. The start time is
            // compared with elapsedRealtime, so it must be on that clock.
            int seconds = (int) ((((RadioPermissionHelper) holder.delegate).activity.getViewModel().statusSnapshot.counter * 1000L + standbyStart - SystemClock.elapsedRealtime() + 999L) / 1000L);
            remaining = seconds >= 1 ? seconds : 1;
        }

        this.host.getNavigator().setCurrentTransmitter(reason, remaining);
        this.showMessage(new Refusal(reason, 0L, remaining));
    }

    /**
     * The IP transmit ran out of time: only in IP mode, the arbiter's owner is released, the
     * session marks TX_TIMED_OUT and the refusal is shown.
     */
    public final void onIpTxTimeout() {
        if (this.host.getNavigator().mode != RadioMode2.IP) return;
        PttArbiter arb = this.host.getPreferenceStore();
        // The arbiter may be absent; the session still gets TX_TIMED_OUT and the refusal is shown.
        if (arb != null) {
            arb.releaseOwner("released_timeout");
        }
        RejectReason reason = RejectReason.TX_TIMED_OUT;
        this.host.getNavigator().setCurrentTransmitter(reason, 0);
        this.showMessage(new Refusal(reason, 0L, 0));
    }

    public final void showMessage(Refusal refusal) {
        RejectReason reason = refusal.reason;
        RadioPermissionHelper helper = (RadioPermissionHelper) this.host.delegate;
        // In quiet mode the refusal stays silent unless a panel is open.
        boolean hidden = helper.activity.getViewModel().quietMode && !helper.isAnyPanelOpen();
        InputMode mode;
        if (hidden) {
            mode = InputMode.NONE;
        } else if (reason == RejectReason.MIC_DENIED) {
            mode = InputMode.ASK_MIC;
        } else {
            mode = InputMode.TEXT;
        }

        if (mode != InputMode.NONE) {
            DelegateHolder holder = this.host;
            RadioActivity activity = ((RadioPermissionHelper) holder.delegate).activity;
            // Nothing is shown while the activity is finishing or destroyed, or while the app is
            // backgrounded.
            if (!activity.isFinishing() && !activity.isDestroyed() && !AppLocator.getApp(activity).backgrounded) {
                // Branches on the enum's declaration order: ordinal 0 shows nothing, 1 shows a
                // toast with the status text, and 2 shows the mic_off banner, whose action
                // requests microphone permission.
                switch (mode.ordinal()) {
                    case 0:
                        return;
                    case 1: {
                        RadioPermissionHelper current = (RadioPermissionHelper) holder.delegate;
                        String text = RadioUtils.getStatusText(refusal, new DispatchFunction4(current, (byte) 9));
                        Toast.makeText(((RadioPermissionHelper) holder.delegate).activity, text, 0).show();
                        return;
                    }
                    case 2: {
                        RadioActivity current = ((RadioPermissionHelper) holder.delegate).activity;
                        ActivityRef banner = current.messageRef;
                        String text = current.getString(2131821203);
                        ActivityRef.showBanner(banner, "mic_off", text, 2131820677,
                                new CommandTask(0, (RadioPermissionHelper) holder.delegate, RadioPermissionHelper.class, "requestMicPermission", "requestMicPermission()V", 0, (byte) 20));
                        return;
                    }
                    default:
                        Errors.noWhenBranchMatched();
                        return;
                }
            }
        }
    }
}
