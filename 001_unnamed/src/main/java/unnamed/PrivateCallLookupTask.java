/*
 * Looks up a private-call peer's network in two stages on two threads. A mode-1 task, built with
 * the RadioApp, searches the synced networks by peer name; if the lookup throws, it logs a warning
 * and carries on with no network. It then posts a mode-0 task onto the activity's UI thread with
 * the result. That task drops itself when the activity is going away or the view model's mode
 * generation has moved on. Otherwise it either shows a toast naming the network or enters
 * programming mode.
 */
package unnamed;

import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.Set;

public final class PrivateCallLookupTask implements Runnable {
    public final RadioActivity activity;
    public final int expectedIndex;
    public final String peerName;
    /**
     * Holds a NetworkInfo (which may be null) in mode 0 and the RadioApp in mode 1; mode selects
     * the cast applied in run.
     */
    public final Object payload;
    public final String peerId;
    public final int extraCode;
    public final String extraInfo;
    public final byte mode;

    public PrivateCallLookupTask(RadioActivity activity, int expectedIndex, String peerName, NetworkInfo network, String peerId, int extraCode, String extraInfo) {
        this.mode = 0;
        this.activity = activity;
        this.expectedIndex = expectedIndex;
        this.peerName = peerName;
        this.payload = network;
        this.peerId = peerId;
        this.extraCode = extraCode;
        this.extraInfo = extraInfo;
    }

    public PrivateCallLookupTask(RadioApp app, String peerName, RadioActivity activity, int expectedIndex, String peerId, int extraCode, String extraInfo) {
        this.mode = 1;
        this.payload = app;
        this.peerName = peerName;
        this.activity = activity;
        this.expectedIndex = expectedIndex;
        this.peerId = peerId;
        this.extraCode = extraCode;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                NetworkInfo network = (NetworkInfo) payload;
                RadioActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The generation captured when the lookup started must still be current; if it
                    // has changed since, for example 4 captured but 5 now, the result is stale and
                    // nothing is shown.
                    int currentIndex = activity.getViewModel().modeGeneration;
                    if (expectedIndex == currentIndex) {
                        Set specialModes = SpecialModeChecker.specialModes;
                        String protocol = network != null ? network.protocol : null;
                        String peerName = this.peerName;
                        // A network whose protocol is known and not special only gets a short
                        // toast (duration 0 is LENGTH_SHORT); a missing network, a null protocol
                        // or a special protocol all lead to programming mode.
                        if (protocol != null && !SpecialModeChecker.isSpecialMode(protocol)) {
                            Toast.makeText(activity, activity.getString(2131822155, network != null ? network.displayName : peerName), 0).show();
                        } else {
                            NotificationUtils.enterProgrammingMode(activity, new DispatchTask5(activity, peerName, peerId, extraCode, extraInfo, (byte) 1));
                        }
                    }
                }
                return;
            }
            default: {
                RadioApp app = (RadioApp) payload;
                String peerName = this.peerName;
                NetworkInfo network = null;
                try {
                    Set activeStates = StatusUpdater.trackedStates;
                    network = App1config.findNetwork(app.networkSync.getNetworks(), peerName);
                } catch (Throwable e) {
                    // A failed lookup still posts the UI task, with network left null, which sends
                    // it down the programming-mode path.
                    Logger.log('W', "UR-SYNC", "Private call network lookup failed: %s: %s",
                            new Object[]{e.getClass().getSimpleName(), e.getMessage()});
                }
                RadioActivity activity = this.activity;
                activity.runOnUiThread(new PrivateCallLookupTask(activity, expectedIndex, peerName, network, peerId, extraCode, extraInfo));
                return;
            }
        }
    }
}
