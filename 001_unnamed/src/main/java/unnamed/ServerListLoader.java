/*
 * Loads the server list for one network off the UI thread and posts the result to the UI. The list
 * is filtered by the network's default port and the show-all preference. The server saved for this
 * network, read from the old key if the new one is absent, picks the selected row. When the
 * network has no list, or anything throws, a layout task is posted instead, with variant 0 or 1.
 */
package unnamed;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public final class ServerListLoader implements Runnable {
    public final RadioApp app;
    public final NetworkInfo source;
    public final RadioActivity activity;
    public final int selectedIndex;
    public final PassPredictionState listener;
    public final AutoCompleteTextView serverInput;
    public final LinearLayout container;
    public final EditText hostInput;

    public ServerListLoader(RadioApp app, NetworkInfo source, RadioActivity activity, int selectedIndex, PassPredictionState listener, AutoCompleteTextView serverInput, LinearLayout container, EditText hostInput) {
        this.app = app;
        this.source = source;
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        this.serverInput = serverInput;
        this.container = container;
        this.hostInput = hostInput;
    }

    @Override
    public final void run() {
        RadioApp radioApp = app;
        Preferences preferences = radioApp.preferences;
        NetworkInfo info = source;
        String networkKey = info.key;
        RadioActivity activity = this.activity;
        int networkType = selectedIndex;
        PassPredictionState listener = this.listener;
        AutoCompleteTextView serverInput2 = serverInput;
        LinearLayout container = this.container;
        EditText hostInput = this.hostInput;
        try {
            Boolean showAllServers = (Boolean) radioApp.getPref(PrefKeys.SHOW_ALL_SERVERS);
            // A null list means the network has no server list, which leads to the branch after
            // this block.
            JSONArray servers = radioApp.networkSync.getServers(networkKey);
            if (servers != null) {
                ArrayList parsed = AppConfig.filterServers(servers, info.defaultPort, showAllServers);
                // Example: network key "eu" gives the key "server_for_network_eu".
                String prefKey = "server_for_network_".concat(networkKey);
                StringPref pref = new StringPref(prefKey, "", null);
                String scanned = (String) RadioHelpers.lookupValue(preferences, pref);
                if (scanned == null) {
                    // Migrate the older per-network preference to the new key.
                    String key = "last_server_".concat(networkKey);
                    String prefValue = preferences.getString(key);
                    String backfill = prefValue == null ? null : prefValue;
                    if (backfill != null) {
                        // Copying the old value to the new key lets later loads find it there.
                        radioApp.putSetting(pref, backfill);
                        scanned = backfill;
                    } else {
                        scanned = null;
                    }
                }
                // Example: a saved address matching the third entry selects index 2; no saved
                // address or no match keeps the first entry.
                int selIdx = 0;
                if (scanned != null) {
                    Iterator entryIterator = parsed.iterator();
                    boolean match = false;
                    int idx = 0;
                    while (entryIterator.hasNext()) {
                        if (((ServerListEntry) entryIterator.next()).address.equals(scanned)) {
                            match = true;
                            break;
                        }
                        idx++;
                    }
                    if (!match) {
                        idx = -1;
                    }
                    if (idx >= 0) {
                        selIdx = idx;
                    }
                }
                // The adapter is updated through runOnUiThread, so the views are touched only on
                // the UI thread.
                activity.runOnUiThread(new AdapterUpdater(activity, networkType, listener, parsed, serverInput2, selIdx));
                return;
            }
            activity.runOnUiThread(new DeferredLayoutSetup(networkType, activity, listener, container, hostInput, (byte) 0));
            return;
        } catch (Throwable t) {
            String msg = t.getMessage();
            Logger.log('W', "UR-SYNC", "Server list load failed: %s", new Object[]{msg == null ? t.getClass().getSimpleName() : msg});
            // Variant 1 marks that the load failed, not that the list is absent.
            activity.runOnUiThread(new DeferredLayoutSetup(networkType, activity, listener, container, hostInput, (byte) 1));
        }
    }
}
