/*
 * Ties a RadioActivity to the record-audio permission request and to three helper state objects,
 * each wired with ScreenPowerAction callbacks that point back to this instance. The permission
 * launcher is registered once, during construction. requestRecordAudio launches it at most once
 * per instance, and only while the activity is not closing and the hardware key receiver has no
 * owner. isAnyPanelOpen reports whether the PTT controller, the content overlay or the memories
 * panel is currently showing.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import android.view.View;

import com.tordavio.radio.RadioActivity;

public final class RadioPermissionHelper {
    public final RadioActivity activity;
    public final ActivityResultLauncher permissionLauncher;
    /**
     * This flag is set just before the launch and is never cleared here, so one helper requests
     * the permission at most once.
     */
    public boolean permissionRequested;
    public final PttController3 dtmfState;
    public final RadioUiHelper toneState;
    public final GuardedCheck keypadState;

    public RadioPermissionHelper(RadioActivity activity) {
        this.activity = activity;
        this.dtmfState = new PttController3(new DelegateHolder(this), new MainHandler(false));
        // Each ScreenPowerAction is distinguished only by its byte selector, 0 through 5, and
        // every one receives this helper.
        ScreenPowerAction toneStateCallback = new ScreenPowerAction(this, (byte) 0);
        ScreenPowerAction toneOffsetCallback = new ScreenPowerAction(this, (byte) 1);
        ScreenPowerAction strengthCallback = new ScreenPowerAction(this, (byte) 2);
        this.toneState = new RadioUiHelper(toneStateCallback, toneOffsetCallback, strengthCallback);
        ScreenPowerAction offCallback = new ScreenPowerAction(this, (byte) 3);
        ScreenPowerAction onCallback = new ScreenPowerAction(this, (byte) 4);
        ScreenPowerAction modeCallback = new ScreenPowerAction(this, (byte) 5);
        this.keypadState = new GuardedCheck(offCallback, onCallback, modeCallback);
        ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
        ActionDispatcher permissionCallback = new ActionDispatcher(this, (byte) 5);
        // The launcher is registered inside the constructor, so this helper has to be built while
        // the activity can still register result callbacks.
        this.permissionLauncher = activity.registerLauncher(permissionCallback, contract);
    }

    public final boolean isAnyPanelOpen() {
        RadioActivity activity = this.activity;
        if (!activity.pttButtonController.isVisible()) {
            View overlay = activity.contentOverlay;
            // A visibility of 0 is View.VISIBLE; a missing overlay counts as not shown. The method
            // returns false only when all three checks find nothing open.
            if (!((overlay != null) && (overlay.getVisibility() == 0))
                    && !activity.memoriesPanel.isOpen()) {
                return false;
            }
        }
        return true;
    }

    public final void requestRecordAudio() {
        RadioActivity activity = this.activity;
        boolean isClosed = activity.isFinishing() || activity.isDestroyed();
        boolean isFinishing = activity.finishRequested;
        boolean permissionRequested = this.permissionRequested;
        PttArbiter owner = activity.hardwareKeyReceiver;
        // The receiver counts as active only when hardwareKeyReceiver exists and its owner is
        // non-null; a missing receiver counts as inactive.
        boolean isReceiverActive = (owner != null ? owner.owner : null) != null;
        if (!permissionRequested) {
            if (!isFinishing) {
                if (!isReceiverActive) {
                    if (!isClosed) {
                        // The flag is set before launching, so repeated calls never queue a second
                        // request, even if this launch produces no result.
                        this.permissionRequested = true;
                        this.permissionLauncher.launch("android.permission.RECORD_AUDIO");
                    }
                }
            }
        }
    }
}
