/*
 * Joins a radio network on behalf of an activity. It first checks that the activity is alive and
 * not already on the requested channel. It then drops the request if its group is no longer
 * current, or stops if the session refuses the server. Otherwise it applies the new status,
 * connects, records the join and notifies the view model's listeners. All inputs are captured at
 * construction, so the task acts on the values of that moment.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class ConnectTask implements Runnable {

    public final RadioActivity activity;

    /**
     * When true, the essid goes into the status update and the already-on-channel check is
     * skipped.
     */
    public final boolean useEssid;

    public final int groupId;

    public final NetworkInfo network;
    public final String address;
    public final int channel;
    public final ServerInfo server;
    public final RadioApp app;
    public final String alias;
    public final int port;
    public final String essid;
    public final Credentials credentials;

    public ConnectTask(RadioActivity activity, boolean useEssid, int groupId, NetworkInfo network, String address, int channel, ServerInfo server, RadioApp app, String alias, int port, String essid, Credentials credentials) {
        this.activity = activity;
        this.useEssid = useEssid;
        this.groupId = groupId;
        this.network = network;
        this.address = address;
        this.channel = channel;
        this.server = server;
        this.app = app;
        this.alias = alias;
        this.port = port;
        this.essid = essid;
        this.credentials = credentials;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EmptyList noItems = EmptyList.INSTANCE;
        RadioActivity radioActivity = this.activity;
        boolean useEssid = this.useEssid;
        int groupId = this.groupId;
        NetworkInfo networkInfo = this.network;
        String address = this.address;
        int channel = this.channel;
        ServerInfo serverInfo = this.server;
        RadioApp radioApp = this.app;
        String alias = this.alias;
        int port = this.port;
        String essid = this.essid;
        Credentials credentials = this.credentials;
        // A finishing or destroyed activity gets neither a toast nor a connection.
        if (radioActivity.isFinishing() || radioActivity.isDestroyed()) {
            return;
        }
        // This check applies only without an essid. If the group is still current and the status
        // snapshot already matches this network key, address and channel, the user is shown a
        // toast and no reconnect happens.
        if (!useEssid && radioActivity.getViewModel().isCurrentGroup(groupId) && ReconnectCheck.matchesChannel(radioActivity.getViewModel().statusSnapshot, networkInfo.key, address, channel, noItems)) {
            NotificationUtils.showCallErrorToast(channel, radioActivity, networkInfo.displayName);
            return;
        }
        ConnectResult connectionState;
        // The group can change after the task is posted, and a stale request ends as DROPPED
        // without touching the session.
        if (!radioActivity.getViewModel().isCurrentGroup(groupId)) {
            connectionState = ConnectResult.DROPPED;
        } else if (radioActivity.getSession().refuseConnect(serverInfo)) {
            connectionState = ConnectResult.REFUSED;
        } else {
            // The status is applied before connecting, with an empty essid unless useEssid is set;
            // the trailing arguments are empty lists, maps and strings.
            new StatusUpdater(radioApp, radioActivity.getViewModel()).applyStatus(networkInfo, alias, address, port, channel, !useEssid ? "" : essid, useEssid, noItems, MapsKt.emptyMap(), "", "");
            radioActivity.getSession().connect(serverInfo, credentials);
            SessionUtils.recordJoin(radioActivity.getSession(), channel, noItems, useEssid, SessionSource.COMMUNITY);
            RadioController viewModel = radioActivity.getViewModel();
            Transform connectionListener = viewModel.connectionListener;
            // Both view-model callbacks are optional and are skipped when unset. The connection
            // listener receives TRUE, and the networks callback receives the current network list.
            if (connectionListener != null) {
                connectionListener.apply(Boolean.TRUE);
            }
            Transform transform = viewModel.networksTransform;
            if (transform != null) {
                transform.apply(viewModel.networks);
            }
            connectionState = ConnectResult.CONNECTED;
        }
        int iOrdinal = connectionState.ordinal();
        // The three states set above return quietly. Only a state with an ordinal above 2 reaches
        // Errors.noWhenBranchMatched().
        if (iOrdinal == 0 || iOrdinal == 1 || iOrdinal == 2) {
            return;
        }
        Errors.noWhenBranchMatched();
    }
}
