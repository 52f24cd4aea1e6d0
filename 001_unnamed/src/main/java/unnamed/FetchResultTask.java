package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.List;

import org.json.JSONArray;

/**
 * The main-thread end of TimedFetchTask (RadioController's IP connect): unless a newer connect or
 * a mode change made this one stale, or the session refuses the server, the network session logs
 * in with the account's radio id, the saved ESSID, the resolved password and the callsign, and
 * joins the entry's channel (or its channel list). networks is the network list loaded meanwhile
 * (null when it did not arrive in time); it is kept for the caller's status, not needed to log in.
 */
public final class FetchResultTask implements Runnable {
    public final RadioController owner;
    public final int generation;
    public final Controller session;
    public final ServerInfo server;
    public final JSONArray networks;
    public final String password;
    public final RadioApp app;
    public final String networkKey;
    public final int channel;
    public final Object entry;
    public final int radioId;
    public final AccountData account;
    public final List channels;

    public FetchResultTask(RadioController owner, int generation, Controller session, ServerInfo server,
            JSONArray networks, String password, RadioApp app, String networkKey, int channel, Object entry,
            int radioId, AccountData account, List channels) {
        this.owner = owner;
        this.generation = generation;
        this.session = session;
        this.server = server;
        this.networks = networks;
        this.password = password;
        this.app = app;
        this.networkKey = networkKey;
        this.channel = channel;
        this.entry = entry;
        this.radioId = radioId;
        this.account = account;
        this.channels = channels;
    }

    @Override
    public final void run() {
        if (!owner.isCurrentGroup(generation) || session.refuseConnect(server)) {
            return;
        }
        int essid = ((Number) RadioApp.readPreference(app, PrefKeys.DMR_ESSID)).intValue();
        String callsign = account.callsign;
        session.connect(server, new Credentials(radioId, essid, password == null ? "" : password,
                callsign == null ? "" : callsign));
        SessionUtils.recordJoin(session, channel, channels, false, SessionSource.USER);
    }
}
