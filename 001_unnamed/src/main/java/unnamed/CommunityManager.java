/*
 * Holds the app, three CommunityStore instances, a main-thread Handler, an ordered listener set
 * and an optional executor for community work. The constructor deletes the "community_prefs"
 * shared-preferences file each time a manager is built. stop clears active, removes every pending
 * main-thread callback, and shuts down and forgets the executor.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;

import com.tordavio.radio.RadioApp;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CommunityManager {
    public final RadioApp app;
    public final CommunityStore nearbyStore;
    public final CommunityStore friendStore;
    public final CommunityStore alertStore;
    public final Handler mainHandler;
    /**
     * LinkedHashSet keeps listeners in insertion order and ignores duplicates.
     */
    public LinkedHashSet listeners;
    public boolean active;
    public ExecutorService executor;
    /**
     * volatile so that values written on worker threads are seen by other threads without locking.
     */
    public volatile int requestCount;
    public volatile long lastUpdated;
    public final DispatchRunnable refreshTask;
    /** True when the user turned the "community_alerts" channel off; read once per manager. */
    public final Lazy summaryMuted = LazyKt.lazy(this::alertsChannelOff);

    /**
     * Returns false when the NotificationManager or the channel is missing; only IMPORTANCE_NONE
     * counts as off.
     */
    private boolean alertsChannelOff() {
        NotificationManager manager = this.app.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager != null ? manager.getNotificationChannel("community_alerts") : null;
        return channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }

    public CommunityManager(RadioApp app, CommunityStore nearbyStore, CommunityStore friendStore, CommunityStore alertStore) {
        this.app = app;
        this.nearbyStore = nearbyStore;
        this.friendStore = friendStore;
        this.alertStore = alertStore;
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new LinkedHashSet<>();
        refreshTask = new DispatchRunnable(this, (byte) 2);
        app.deleteSharedPreferences("community_prefs");
    }

    public final void stop() {
        active = false;
        // A null token removes every callback and message posted to this handler.
        mainHandler.removeCallbacksAndMessages(null);
        ExecutorService executorService = executor;
        if (executorService != null) {
            // shutdown lets running tasks finish but refuses new ones; executor is null after
            // stop.
            executorService.shutdown();
        }
        executor = null;
    }
}
