/*
 * Runs one of two steps chosen by mode. Mode 0 schedules a copy of itself with mode 1 on the host
 * activity's UI thread, wrapped in a DelayedRunnable. Any other mode runs the appearance check on
 * the app.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

public final class AppStartupTask implements Task {

    public final byte mode;
    public final AppearanceTracker owner;
    public final RadioApp app;

    public AppStartupTask(AppearanceTracker owner, RadioApp app, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.app = app;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                AppearanceTracker owner = this.owner;
                RadioApp app = this.app;

                ActivityDialogHelper host = owner.host;
                AppStartupTask task = new AppStartupTask(owner, app, (byte) 1);
                host.activity.runOnUiThread(new DelayedRunnable(task, (byte) 4));
                return RadioUtils2.UNIT;
            }
            default: {
                AppearanceTracker owner = this.owner;
                RadioApp app = this.app;
                // When the host is not active, nothing happens: appearanceCheckPending stays set
                // and no recreate is attempted.
                if (owner.host.isActive()) {
                    app.appearanceCheckPending = false;
                    if (owner.needsRecreate(app)) {
                        owner.recreateWithTrigger(app, "prefs_restored");
                    }
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
