/*
 * Task whose call reads one value from the shared Controller, chosen by kind. Most kinds return a
 * field unchanged, and some reduce state to a Boolean. Kind 2 queries the system's active network,
 * kind 13 logs a message, and kind 14 runs a pending update task at most once.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.atomic.AtomicReference;

public final class ValueProvider2 implements Task {
    public final byte kind;
    public final Controller controller;

    public ValueProvider2(Controller controller, byte b) {
        this.kind = b;
        this.controller = controller;
    }

    @Override
    public final Object call() {
        boolean z = false;
        switch (this.kind) {
            case (byte) 0:
                return this.controller.cachedValue;
            case (byte) 1:
                // A count of 0 gives false, and any other count, including a negative one, gives
                // true.
                return this.controller.state.info.count == 0 ? Boolean.valueOf(false) : Boolean.valueOf(true);
            case (byte) 2:
                ConnectivityManager connectivityManager = (ConnectivityManager) this.controller.app.getSystemService(ConnectivityManager.class);
                // Any null along the chain (no ConnectivityManager, no active network or no
                // capabilities) leaves the result false.
                boolean z2 = false;
                if (connectivityManager != null) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (networkCapabilities != null) {
                            z2 = networkCapabilities.hasCapability(16);
                        }
                    }
                }
                return Boolean.valueOf(z2);
            case (byte) 3:
                return this.controller.btWanted;
            case (byte) 4:
                return this.controller.pendingValue;
            case (byte) 5:
                return this.controller.privateSession;
            case (byte) 6:
                return this.controller.modeLabel;
            case (byte) 7:
                return this.controller.hardwareCodec;
            case (byte) 8:
                return this.controller.peerCount;
            case (byte) 9:
                return this.controller.retryDelay;
            case (byte) 10:
                // Kind 10 returns the same cachedValue as kind 0.
                return this.controller.cachedValue;
            case (byte) 11:
                return this.controller.readyFlag;
            case (byte) 12:
                ServerInfo serverInfo = this.controller.serverInfo;
                // A missing serverInfo gives null rather than an exception.
                return serverInfo != null ? serverInfo.networkKey : null;
            case (byte) 13:
                this.controller.logMessage("Slow retry");
                return RadioUtils2.UNIT;
            case (byte) 14:
                UpdateController updateController = this.controller.updater;
                // getAndSet(null) takes and clears the pending task in one atomic step, so a later
                // call, even from another thread, finds null and runs nothing; the store's call
                // follows only when a task was run.
                Task task = (Task) ((AtomicReference) updateController.pending).getAndSet(null);
                if (task != null) {
                    task.call();
                    ((ChannelShutdownTask) updateController.store).call();
                }
                return RadioUtils2.UNIT;
            case (byte) 15:
                return this.controller.serverInfo;
            case (byte) 16:
                return this.controller.lastError;
            default:
                // Any kind outside 0 to 16 lands here and reports whether state.handle is
                // non-null.
                if (this.controller.state.handle != null) {
                    z = true;
                }
                return Boolean.valueOf(z);
        }
    }
}
