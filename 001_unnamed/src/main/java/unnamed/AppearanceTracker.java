/*
 * Decides whether the activity must be rebuilt after appearance settings change, and rebuilds it
 * with a diagnostic report. needsRecreate compares the app's overlay state and font scale, and the
 * app's theme setting, against the snapshot held in these fields. It also compares the night-mode
 * bits of the current configuration with savedUiMode. recreateWithTrigger reports which values
 * differ and whether the settings screen is showing, then calls recreate. The triggered flag turns
 * every later call on the same tracker into a no-op.
 */
package unnamed;

import android.view.View;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class AppearanceTracker {
    public final ActivityDialogHelper host;
    public boolean triggered;
    public int overlayState;
    public float fontScale;
    public boolean savedTheme;
    public Integer savedUiMode;
    public DialogActionHandler pending;

    public AppearanceTracker(RadioActivity activity) {
        host = new ActivityDialogHelper(activity);
        fontScale = 1.0f;
    }

    public final boolean needsRecreate(RadioApp app) {
        if (app.overlayState != overlayState
                || app.fontScale != fontScale
                || AppLocator.getApp(host.activity).themeSetting != savedTheme
                || isUiModeChanged()) {
            return true;
        }
        return false;
    }

    /**
     * A null savedUiMode means no snapshot was taken and counts as unchanged. Otherwise only the
     * night-mode bits (uiMode & 48, the UI_MODE_NIGHT_MASK) are compared, so changes to other
     * uiMode bits do not force a recreate.
     */
    public final boolean isUiModeChanged() {
        Integer uiMode = savedUiMode;
        return uiMode != null && uiMode.intValue() != (host.activity.getResources().getConfiguration().uiMode & 48);
    }

    public final void recreateWithTrigger(RadioApp app, String trigger) {
        ActivityDialogHelper host = this.host;
        if (triggered) {
            return;
        }
        // Set before the report and recreate, so repeated triggers produce one report and one
        // recreate.
        triggered = true;
        Pair2 triggerPair = new Pair2("trigger", trigger);
        Boolean overlayChanged = app.overlayState != overlayState;
        Pair2 overlayPair = new Pair2("overlay_changed", overlayChanged);
        Boolean fontChanged = app.fontScale != fontScale;
        Pair2 fontPair = new Pair2("font_changed", fontChanged);
        Fragment2 settingsFragment = host.activity.fragmentManager().findFragmentByTag("settings");
        View settingsView;
        // Settings count as open only if the fragment is attached, not being removed, and has a
        // view that is attached to a window and VISIBLE (0).
        boolean settingsOpen = settingsFragment != null
                && settingsFragment.isAdded()
                && !settingsFragment.isRemoving()
                && (settingsView = settingsFragment.view) != null
                && settingsView.getWindowToken() != null
                && settingsFragment.view.getVisibility() == 0;

        Pair2[] pairs = new Pair2[4];
        pairs[0] = triggerPair;
        pairs[1] = overlayPair;
        pairs[2] = fontPair;
        Boolean settingsOpenValue = settingsOpen;
        pairs[3] = new Pair2("settings_open", settingsOpenValue);
        DiagReporter reporter = DiagReporter.INSTANCE;
        DiagReporter.reportEvent("appearance_recreate", pairs);
        host.activity.recreate();
    }
}
