package unnamed;

import android.app.KeyguardManager;
import com.tordavio.radio.RadioActivity;

/** Runs an activity action once the lock screen has been dismissed; a cancelled unlock drops it. */
public final class KeyguardCallback extends KeyguardManager.KeyguardDismissCallback {
    public final RadioActivity activity;
    public final Task action;

    public KeyguardCallback(RadioActivity activity, Task action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onDismissSucceeded() {
        action.call();
    }
}
