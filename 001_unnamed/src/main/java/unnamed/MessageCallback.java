package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * The main-looper callback of the shared transient-bar manager (AppController kind 10): a
 * timeout message (what 0) for the current or queued record dismisses its bar with the timeout
 * event (2).
 */
public final class MessageCallback implements Handler.Callback {
    public final AppController manager;

    public MessageCallback(AppController manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        TimeoutRecord record = (TimeoutRecord) msg.obj;
        synchronized (manager.first) {
            if (manager.third == record || manager.fourth == record) {
                manager.sendDelayedMessage(record, 2);
            }
        }
        return true;
    }
}
