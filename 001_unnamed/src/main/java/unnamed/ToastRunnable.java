/*
 * Shows a toast with the stored message on the given activity, long or short according to a flag
 * fixed at construction, but only while the activity is neither finishing nor destroyed. Both type
 * codes behave the same way.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;

public final class ToastRunnable implements Runnable {
    public final byte type;
    public final RadioActivity activity;
    public final String message;
    public final boolean isLong;

    public ToastRunnable(byte type, int longDuration, RadioActivity activity, String message) {
        super();
        this.type = type;
        this.activity = activity;
        this.message = message;
        // Any non-zero longDuration selects Toast.LENGTH_LONG; zero selects Toast.LENGTH_SHORT.
        this.isLong = longDuration != 0;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        switch (this.type) {
            case 0:
                // The check keeps a toast from being shown for an activity that is already going
                // away.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Toast.makeText(activity, this.message,
                            this.isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Toast.makeText(activity, this.message,
                            this.isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
        }
    }
}
