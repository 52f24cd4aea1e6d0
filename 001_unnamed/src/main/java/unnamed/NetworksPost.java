/*
 * Posts a network list to a transform callback, but only while the activity is neither finishing
 * nor destroyed, so a closed screen receives no update. Both kinds run the same code, so the kind
 * value does not change the behaviour.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;

import java.util.List;

public final class NetworksPost implements Runnable {

    /**
     * Stored selector for run; every value takes the same path.
     */
    public final byte kind;

    public final RadioActivity activity;

    public final Transform transform;

    public final List list;

    public NetworksPost(RadioActivity radioActivity, Transform transform, List list, byte kind) {
        this.kind = kind;
        this.activity = radioActivity;
        this.transform = transform;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RadioActivity radioActivity = this.activity;
        Transform transform = this.transform;
        List list = this.list;
        switch (this.kind) {
            case 0:
                if (!radioActivity.isFinishing() && !radioActivity.isDestroyed()) {
                    transform.apply(list);
                }
                break;
            default:
                if (!radioActivity.isFinishing() && !radioActivity.isDestroyed()) {
                    transform.apply(list);
                }
                break;
        }
    }
}
