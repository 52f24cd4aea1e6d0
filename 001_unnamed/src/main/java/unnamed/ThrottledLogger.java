package unnamed;

import android.net.ConnectivityManager;

import java.util.Arrays;

public final class ThrottledLogger {
    public final CallSessionController owner;
    public volatile NetworkCallbackImpl networkCallback;
    public volatile boolean networkAvailable;
    public volatile Long lastNetworkId;
    /** The last change of the tracked network (NetworkChangeCallback), null until one was seen. */
    public volatile NetworkEvent lastEvent;
    public volatile long lastLogTime;
    public volatile ConnectivityManager connectivityManager;
    public volatile boolean registered;
    public final NetworkChangeCallback changeCallback;

    public ThrottledLogger(CallSessionController owner) {
        this.owner = owner;
        this.changeCallback = new NetworkChangeCallback(this);
    }

    // Notifies the owner at most once every 2000 ms; the arguments are only copied.
    public final void logThrottled(long time, Object... args) {
        long elapsed = time - this.lastLogTime;
        // The comparison is strict. With lastLogTime 1000, a call at 3000 is skipped and a call at
        // 3001 notifies. Because lastLogTime starts at 0, the first notification needs time above
        // 2000.
        if (elapsed > 2000L) {
            args = Arrays.copyOf(args, args.length);
            this.lastLogTime = time;
            owner.onNetworkChanged();
        } else {
            args = Arrays.copyOf(args, args.length);
        }
    }
}
