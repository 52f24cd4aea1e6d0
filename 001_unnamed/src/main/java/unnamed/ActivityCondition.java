/*
 * Implements a Task whose call() behaviour is picked by the kind byte given at construction,
 * always reading state through the RadioActivity held in owner.first. Kinds 0, 6 and any unlisted
 * value post an ActivityUiUpdater to the UI thread, with updater kinds 0, 2 and 1 respectively,
 * and return Unit. Kinds 1 to 5 instead return a Boolean about the activity's session, lifecycle,
 * login or controls state.
 */
package unnamed;

import kotlin.Unit;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class ActivityCondition implements Task {
    public final byte kind;
    public final AppController owner;

    public ActivityCondition(AppController owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        AppController owner = this.owner;
        switch (this.kind) {
            case 0: {
                ((RadioActivity) owner.first).runOnUiThread(new ActivityUiUpdater(owner, (byte) 0));
                return Unit.INSTANCE;
            }
            case 1: {
                Controller manager = ((RadioActivity) owner.first).getSession();
                // True only when the activity has a session controller and that controller holds a
                // non-null session.
                return manager != null && manager.session != null;
            }
            case 2: {
                Controller manager = ((RadioActivity) owner.first).getSession();
                return manager != null && manager.session != null;
            }
            case 3: {
                // True when the lifecycle state has reached RESUMED or any state ordered after it
                // in LifecycleState.
                return ((RadioActivity) owner.first).fragmentManager().state.compareTo(LifecycleState.RESUMED) >= 0;
            }
            case 4: {
                RadioApp app = AppLocator.getApp((RadioActivity) owner.first);
                String user = (String) RadioApp.readPreference(app, PrefKeys.LOGIN_USER);
                String token = (String) RadioApp.readPreference(app, PrefKeys.LOGIN_TOKEN);
                // True when no API client is set although a stored login user or token is
                // non-empty.
                return app.apiClient == null && (user.length() > 0 || token.length() > 0);
            }
            case 5: {
                return ((RadioActivity) owner.first).controls.isShowing();
            }
            case 6: {
                ((RadioActivity) owner.first).runOnUiThread(new ActivityUiUpdater(owner, (byte) 2));
                return Unit.INSTANCE;
            }
            default: {
                ((RadioActivity) owner.first).runOnUiThread(new ActivityUiUpdater(owner, (byte) 1));
                return Unit.INSTANCE;
            }
        }
    }

    /** Runs the condition for its effect (kinds 0, 6 and others post a UI update); the result is dropped. */
    public final void check() {
        call();
    }
}
