/*
 * Delayed check of a retry on the radio face screen. It acts only if the fragment's retryStartedAt
 * still equals this runnable's token and the fragment still holds its views. It then picks a
 * presence state from settings readiness, the last telemetry time and the offline flag, clears
 * retryStartedAt, and shows the matching toast or signal text.
 */
package unnamed;

import android.widget.Toast;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class RadioFaceStatusUpdater implements Runnable {
    public final RadioFaceFragment fragment;

    public final long token;

    public final boolean offline;

    public RadioFaceStatusUpdater(RadioFaceFragment fragment, long token, boolean offline) {
        this.fragment = fragment;
        this.token = token;
        this.offline = offline;
    }

    @Override
    public final void run() {
        RadioFaceFragment fragment = this.fragment;
        long token = this.token;
        boolean offline = this.offline;
        Long startedAt = fragment.retryStartedAt;
        // A newer retry replaces retryStartedAt, so runnables that carry an older token have no
        // effect.
        if (startedAt != null && startedAt.longValue() == token && fragment.isAdded() && fragment.viewHolder != null) {
            fragment.refreshStatusViews();
            RadioApp app = AppLocator.getApp(fragment.requireContext());
            RadioSettings settings = app.settings;
            boolean connected = settings != null && settings.isReady();
            long lastResponseMs = app.lastTelemetrySentAt;
            // Clock mode is considered only when settings are not ready; null settings give a null
            // mode and therefore never clock.
            boolean clock = !connected && (settings != null ? settings.getMode() : null) == PowerSaveMode.CLOCK;
            PresenceState finalState;
            if (connected) {
                finalState = PresenceState.ACTIVE;
            } else if (lastResponseMs >= token) {
                if (clock) {
                    finalState = PresenceState.CLOCK;
                } else {
                    finalState = PresenceState.INACTIVE;
                }
            } else if (offline) {
                finalState = PresenceState.OFFLINE;
            } else {
                // When no state is chosen, retryStartedAt is kept, so a later runnable with the
                // same token can still settle the retry.
                finalState = null;
            }

            if (finalState != null) {
                // Cleared before anything is shown, so any further runnable with this token does
                // nothing.
                fragment.retryStartedAt = null;
                RadioFaceViews it = fragment.viewHolder;
                if (it != null) {
                    // Branches on PresenceState declaration order: ordinal 0 shows a long toast,
                    // and ordinals 1 to 3 set a status text and make signalText visible.
                    switch (finalState.ordinal()) {
                        case 0:
                            Toast.makeText(fragment.requireContext(), 2131821621, 1).show();
                            return;
                        case 1:
                            it.signalText.setText(2131821623);
                            it.signalText.setVisibility(0);
                            return;
                        case 2:
                            it.signalText.setText(2131820993);
                            it.signalText.setVisibility(0);
                            return;
                        case 3:
                            it.signalText.setText(2131821624);
                            it.signalText.setVisibility(0);
                            return;
                        default:
                            Errors.noWhenBranchMatched();
                            return;
                    }
                }
            }
        }
    }
}
