/*
 * Reacts to connectivity callbacks by tracking one network handle and asking for a telemetry
 * resync when that network changes or comes back. The tracker is locked while it is read or
 * changed. Its target holds the handle, and its defaultRtl flag marks that network as lost or
 * lacking capability 16. onLost also clears the app's stored addresses.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.tordavio.radio.RadioApp;

public final class NetworkChangeCallback2 extends ConnectivityManager.NetworkCallback {
    public final RadioAppQuery reconnectHandler;
    public final TextDirectionHelper networkTracker;
    public final RadioApp app;

    public NetworkChangeCallback2(RadioAppQuery radioAppQuery, TextDirectionHelper textDirectionHelper, RadioApp radioApp) {
        this.reconnectHandler = radioAppQuery;
        this.networkTracker = textDirectionHelper;
        this.app = radioApp;
    }

    @Override
    public final void onAvailable(Network network) {
        // Any network becoming available triggers the reconnect query, whether it is tracked or
        // not.
        this.reconnectHandler.call();
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        ResyncReason reason;

        boolean hasInternet = networkCapabilities.hasCapability(16);
        TextDirectionHelper tracker = this.networkTracker;
        if (!hasInternet) {
            long key = network.getNetworkHandle();
            synchronized (tracker) {
                Long l = (Long) tracker.target;
                // Only the tracked network gets flagged; other networks losing the capability are
                // ignored.
                if (l != null && key == l.longValue()) {
                    tracker.defaultRtl = true;
                }
                return;
            }
        } else {
            long key = network.getNetworkHandle();
            synchronized (tracker) {
                Long l = (Long) tracker.target;
                // Example: while tracking handle 100, a capable network 200 yields NETWORK_CHANGED
                // and becomes the tracked one. Network 100 yields NETWORK_RETURNED only if its
                // flag was set first, and nothing otherwise.
                if (l == null || key != l.longValue()) {
                    reason = ResyncReason.NETWORK_CHANGED;
                } else {
                    if (!tracker.defaultRtl) {
                        reason = null;
                    } else {
                        reason = ResyncReason.NETWORK_RETURNED;
                    }
                }
                // Any resync adopts this network and clears the flag, so a repeat callback for the
                // same network yields no reason.
                if (reason != null) {
                    tracker.target = key;
                    tracker.defaultRtl = false;
                }
            }
            if (reason == null) {
                return;
            }
            if (reason == ResyncReason.NETWORK_CHANGED) {
                // The public address the server saw is dropped only for a new network.
                this.app.publicIp = null;
            }
            TelemetrySync sync = this.app.telemetrySync;
            AuthStore auth = this.app.authStore;
            // This is false only when an auth store exists, holds an account and is not checked
            // in; a missing store or account counts as valid.
            boolean isValidAccount = true;
            if (auth != null) {
                Object account = auth.readAccount();
                if (account != null) {
                    if (!auth.isCheckedIn()) {
                        isValidAccount = false;
                    } else {
                        isValidAccount = true;
                    }
                } else {
                    isValidAccount = true;
                }
            }
            // Runs outside the tracker lock.
            sync.requestSync(reason, isValidAccount);
        }
    }

    @Override
    public final void onLost(Network network) {
        // Both addresses are cleared for any lost network, but only the tracked network is marked.
        this.app.privateIp = null;
        this.app.publicIp = null;
        TextDirectionHelper tracker = this.networkTracker;
        long key = network.getNetworkHandle();
        synchronized (tracker) {
            Long l = (Long) tracker.target;
            if (l == null || key != l.longValue()) {
                return;
            }
            tracker.defaultRtl = true;
        }
    }
}
