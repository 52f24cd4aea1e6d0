/*
 * Status listener that reacts only to onUpdated; the other four callbacks are empty. Kind 0 treats
 * the target as an ActivityRef and resumes its activity's connection; any other kind treats it as
 * an AppController, refreshes the radio face cancel button from its app version info and then asks
 * the tuning controller for the next prompt.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class FragmentEventListener implements StatusListener {
    public final byte kind;
    public final Object target;

    public FragmentEventListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStarted(Dispatcher dispatcher) {
    }

    @Override
    public final void onStopped(Dispatcher dispatcher) {
    }

    @Override
    public final void onPaused(Dispatcher dispatcher) {
    }

    @Override
    public final void onResumed(Dispatcher dispatcher) {
    }

    @Override
    public final void onUpdated(Dispatcher dispatcher) {
        switch (kind) {
            case 0:
                final ActivityRef activityRef = (ActivityRef) this.target;
                activityRef.activity.resumeConnection();
                return;
            default:
                final AppController appController = (AppController) this.target;
                // If the activity has no face fragment the button update is skipped, but the next
                // prompt is still requested afterwards.
                RadioFaceFragment radioFaceFragment = ((RadioActivity) appController.first).faceFragment;
                if (radioFaceFragment != null) {
                    // The cancel button is wanted exactly when app version info is present; the
                    // view is updated only if the fragment has its view holder.
                    radioFaceFragment.showCancelButton = appController.getAppVersionInfo() != null;
                    RadioFaceViews radioFaceViews = radioFaceFragment.viewHolder;
                    if (radioFaceViews != null) {
                        radioFaceFragment.updateCancelButton(radioFaceViews);
                    }
                }
                ((TuningController) appController.third).showNextPrompt(false);
                return;
        }
    }

    @Override
    public final void onFailed(Dispatcher dispatcher) {
    }
}
