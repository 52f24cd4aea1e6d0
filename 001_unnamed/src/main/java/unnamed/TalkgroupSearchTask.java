/*
 * Background talkgroup search that merges server results with local callsign matches and posts the
 * suggestion list to the UI thread. A type 1 task, built by the second constructor, only queues a
 * type 0 copy on the app's background worker; the type 0 task makes the network call and does the
 * parsing there. A sequence number compared with the session's generation counter lets a newer
 * search make an older one drop out before any work, and it is passed on with the results.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.widget.AutoCompleteTextView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TalkgroupSearchTask implements Runnable {
    public final byte type;
    /**
     * Generation value captured when the search started, compared with owner.generation to detect
     * a stale request.
     */
    public final int sequence;
    public final SearchSession owner;
    public final RadioApp app;
    public final String query;
    public final String network;
    public final RadioActivity activity;
    public final AutoCompleteTextView input;

    public TalkgroupSearchTask(int sequence, SearchSession owner, RadioApp app, String query, String network, RadioActivity activity, AutoCompleteTextView input) {
        this.type = 0;
        this.sequence = sequence;
        this.owner = owner;
        this.app = app;
        this.query = query;
        this.network = network;
        this.activity = activity;
        this.input = input;
    }

    public TalkgroupSearchTask(RadioApp app, int sequence, SearchSession owner, String query, String network, RadioActivity activity, AutoCompleteTextView input) {
        this.type = 1;
        this.app = app;
        this.sequence = sequence;
        this.owner = owner;
        this.query = query;
        this.network = network;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                try {
                    // Checked only once at the start, so a search that becomes stale during the
                    // request still runs to completion here.
                    if (this.sequence == this.owner.generation.get()) {
                        RadioApiClient apiClient = this.app.apiClient;
                        if (apiClient != null) {
                            String query = this.query;
                            String network = this.network;
                            String protocols = RadioApiClient.protocolsQuery;
                            // Requests at most 50 talkgroups matching the query on the given
                            // network.
                            ApiResponse response = apiClient.searchTalkgroups(query, network, 50, false);
                            if (response.success) {
                                JSONObject body = response.body;
                                if (body != null) {
                                    // A missing client, unsuccessful response, missing body or
                                    // missing results array each end the task without posting
                                    // anything to the UI.
                                    JSONArray results = body.optJSONArray("results");
                                    if (results != null) {
                                        ArrayList parsed = AppConfig.toList(results);
                                        ArrayList suggestions = new ArrayList<>(parsed);
                                        ChannelController channelController = this.app.localDb;
                                        // Adds at most five local callsign matches, formatted as
                                        // id, em dash, callsign and an optional parenthesised
                                        // name; for example id 1234, callsign X1YZ and an empty
                                        // name give "1234 — X1YZ".
                                        List matches = channelController != null ? channelController.searchCallsigns(this.query, 5) : EmptyList.INSTANCE;
                                        for (Object item : matches) {
                                            RadioIdMatch match = (RadioIdMatch) item;
                                            String name = match.name;
                                            String suggestion = match.dmrId + " \u2014 " + match.callsign + (name.length() > 0 ? " (" + name + ")" : "");
                                            // Skips a local suggestion whose exact text is already
                                            // in the list, so this step adds no duplicates.
                                            if (!suggestions.contains(suggestion)) {
                                                suggestions.add(suggestion);
                                            }
                                        }
                                        RadioActivity activity = this.activity;
                                        activity.runOnUiThread(new MultiTaskRunnable(this.sequence, this.owner, activity, suggestions, this.input));
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable error) {
                    // Catches every Throwable so a failed search is only logged under the sync
                    // tag, using the class name when the error has no message.
                    String message = error.getMessage();
                    Logger.log('W', "UR-SYNC", "Talkgroup search failed: %s",
                            new Object[]{message == null ? error.getClass().getSimpleName() : message});
                }
                return;
            default:
                RadioApp app = this.app;
                // Builds the type 0 task with the first constructor and queues it, so this
                // runnable returns without waiting for the search.
                app.bgWorker.execute(new TalkgroupSearchTask(this.sequence, this.owner, app, this.query, this.network, this.activity, this.input));
        }
    }
}
