package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

/**
 * A connect to a network's server picked outside the memories (NotificationUtils.connectToRadio:
 * a station's, contact's or received call's IP-mode action), run on the lookup executor. The
 * network and server are looked up as a memory recall does (RadioUiTask kind 0), the login is made
 * from the paired account, and the connect itself (ConnectTask) is posted to the UI thread.
 * generation is the activity's mode generation when the connect was asked: ConnectTask drops the
 * connect once a later one was asked. A lookup that finds nothing is logged and shown as a toast.
 */
public final class ConnectLookupTask implements Runnable {
    public final RadioApp app;
    public final RadioActivity activity;
    public final String network;
    public final boolean special;
    public final String serverName;
    public final int channel;
    public final int generation;
    public final String talkgroupText;

    public ConnectLookupTask(RadioApp app, RadioActivity activity, String network, boolean special, String serverName,
                             int channel, int generation, String talkgroupText) {
        this.app = app;
        this.activity = activity;
        this.network = network;
        this.special = special;
        this.serverName = serverName;
        this.channel = channel;
        this.generation = generation;
        this.talkgroupText = talkgroupText;
    }

    @Override
    public final void run() {
        RadioApp app = this.app;
        RadioActivity activity = this.activity;
        NetworkInfo networkInfo;
        ServerListEntry server;
        String password = "";
        try {
            NetworkSync networkSync = app.networkSync;
            networkInfo = App1config.findNetwork(networkSync.getNetworks(), this.network);
            if (networkInfo == null) {
                Logger.log('W', "UR-SYNC", "Connect: unknown network '%s'", new Object[]{this.network});
                return;
            }
            if (!app.isAllowedMode(networkInfo.protocol)) {
                activity.runOnUiThread(new ToastRunnable((byte) 1, 0, activity, activity.getString(2131822108)));
                return;
            }
            server = ServerMatcher.matchServer(networkSync.getServers(networkInfo.key), this.serverName, networkInfo).server;
            if (server == null) {
                Logger.log('W', "UR-SYNC", "Connect: no server found for network '%s'", new Object[]{networkInfo.key});
                activity.runOnUiThread(new ToastRunnable((byte) 1, 0, activity, activity.getString(2131822104)));
                return;
            }
            // USER-auth networks take the password saved under the network key; any other auth
            // type decodes the server entry's stored one.
            if (networkInfo.authType == Source.USER) {
                String saved = app.lookupName(networkInfo.key);
                if (saved != null) {
                    password = saved;
                }
            } else {
                password = PasswordCodec.decode(server.password);
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.log('W', "UR-SYNC", "Connect lookup failed: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
            return;
        }
        AuthStore authStore = app.authStore;
        AccountData account = authStore != null ? authStore.readAccount() : null;
        Integer radioId = account != null ? account.radioId : null;
        if (radioId == null || radioId.intValue() <= 0) {
            Logger.log('W', "UR-UI", "Connect: account has no DMR ID");
            activity.runOnUiThread(new ToastRunnable((byte) 1, 0, activity, activity.getString(2131822107)));
            return;
        }
        ServerInfo serverInfo = new ServerInfo(server.name, server.address, server.port, networkInfo.key, networkInfo.protocol,
                networkInfo.subscriptionType, networkInfo.maxRx, networkInfo.subscriptionDelay, networkInfo.usesEssid);
        String callsign = account.callsign;
        Credentials credentials = new Credentials(radioId.intValue(), ((Number) RadioApp.readPreference(app, PrefKeys.DMR_ESSID)).intValue(),
                password, callsign == null ? "" : callsign);
        activity.runOnUiThread(new ConnectTask(activity, this.special, this.generation, networkInfo, server.address, this.channel,
                serverInfo, app, server.name, server.port, this.talkgroupText, credentials));
    }
}
