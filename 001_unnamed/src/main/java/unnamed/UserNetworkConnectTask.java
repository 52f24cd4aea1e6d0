/*
 * Carries every argument of one connect request through to ArrayMapper.connect, adding only the
 * password it looks up. The lookup runs on whatever thread runs this task, and the connect step is
 * posted to the activity's UI thread. The generation captured at construction is compared with the
 * view model's modeGeneration only when the posted step runs.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Connects to a network that authenticates the user: the password saved under the network key is
 * read on the background executor, then the connect runs on the UI thread, unless the activity is
 * gone or a newer connect attempt (modeGeneration) has started meanwhile.
 */
public final class UserNetworkConnectTask implements Runnable {
    public final RadioApp app;
    public final String networkKey;
    public final RadioActivity activity;
    public final String displayName;
    /**
     * The view model's modeGeneration as it was when this request was built.
     */
    public final int generation;
    public final Integer radioId;
    public final AccountData target;
    public final NetworkInfo network;
    public final String address;
    public final int port;
    public final int channel;
    public final boolean specialSelected;
    public final ServerInfo info;
    public final String serverName;
    public final String talkgroupText;
    public final List items;
    public final Map labels;
    public final SessionSource source;

    public UserNetworkConnectTask(RadioApp app, String networkKey, RadioActivity activity, String displayName,
            int generation, Integer radioId, AccountData target, NetworkInfo network, String address, int port,
            int channel, boolean specialSelected, ServerInfo info, String serverName, String talkgroupText,
            List items, Map labels, SessionSource source) {
        this.app = app;
        this.networkKey = networkKey;
        this.activity = activity;
        this.displayName = displayName;
        this.generation = generation;
        this.radioId = radioId;
        this.target = target;
        this.network = network;
        this.address = address;
        this.port = port;
        this.channel = channel;
        this.specialSelected = specialSelected;
        this.info = info;
        this.serverName = serverName;
        this.talkgroupText = talkgroupText;
        this.items = items;
        this.labels = labels;
        this.source = source;
    }

    @Override
    public void run() {
        String saved = null;
        try {
            // A failed lookup is handled like a missing password: saved stays null, so the
            // no-password warning below is also logged.
            saved = app.lookupName(networkKey);
        } catch (IOException e) {
            String message = e.getMessage();
            // The exception's message is logged, or its simple class name when the message is
            // null.
            Logger.log('W', "UR-NET", "Password lookup failed: %s",
                    new Object[]{message == null ? e.getClass().getSimpleName() : message});
        }
        // No saved password: the connect still runs and the server answers the login.
        if (saved == null) {
            Logger.log('W', "UR-NET", "No saved password for %s", new Object[]{displayName});
        }
        // Copied to a final local because the lambda cannot capture saved, which is reassigned
        // above.
        final String password = saved;
        activity.runOnUiThread(() -> {
            // Checked when the posted step runs, not when it is posted. For example, a task built
            // with generation 3 is dropped if modeGeneration has moved to 4 by then.
            if (activity.isFinishing() || activity.isDestroyed()
                    || generation != activity.getViewModel().modeGeneration) {
                return;
            }
            // password may be null here. Every other argument is passed exactly as the constructor
            // received it.
            ArrayMapper.connect(radioId, target, app, network, address, port, channel, specialSelected, activity,
                    info, serverName, talkgroupText, items, labels, source, password);
        });
    }
}
