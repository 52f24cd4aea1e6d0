/*
 * Holds the handlers and stores for radio actions, plus a scheduler fixed to the elapsed-realtime
 * source. It also defines the launch-intent extra keys, grouped by feature. removeExtras removes
 * every listed key from the Intent that a DelegateHolder carries after those extras are handled:
 * community, satellite tracker, friend, private call-back, private-call prompt, update, satellite
 * and rejoin.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IntentExtrasCleaner {

    public final RadioActionHandler repository;
    public final RadioActionHandler prefs;
    public final SearchKeyHandler registry;
    public final RadioAction2 friendStore;
    public final RadioAction2 privateCallStore;
    public final RadioAction2 satelliteStore;

    /**
     * Always ElapsedRealtimeSource.ELAPSED_SOURCE, set in the constructor. Callers cannot choose
     * it.
     */
    public final Task scheduler;

    public final RadioActionHandler logger;
    public final RadioAction2 notifier;

    public IntentExtrasCleaner(
            RadioActionHandler repository,
            RadioActionHandler prefs,
            SearchKeyHandler registry,
            RadioAction2 friendStore,
            RadioAction2 privateCallStore,
            RadioAction2 satelliteStore,
            RadioActionHandler logger,
            RadioAction2 notifier
    ) {
        ElapsedRealtimeSource source = ElapsedRealtimeSource.ELAPSED_SOURCE;
        this.repository = repository;
        this.prefs = prefs;
        this.registry = registry;
        this.friendStore = friendStore;
        this.privateCallStore = privateCallStore;
        this.satelliteStore = satelliteStore;
        this.logger = logger;
        this.notifier = notifier;
        this.scheduler = source;
    }

    public static final List FRIEND_EXTRA_KEYS = CollectionUtils2.listOf(new String[]{
            "friend_callsign",
            "friend_action",
            "friend_network",
            "friend_talkgroup",
            "friend_server",
            "friend_radio_id"
    });

    public static final List PRIVATE_CALL_EXTRA_KEYS = CollectionUtils2.listOf(new String[]{
            "private_call_prompt_id",
            "private_call_prompt_callsign",
            "private_call_prompt_mode",
            "private_call_prompt_received_at"
    });

    public static final List SATELLITE_EXTRA_KEYS = CollectionUtils2.listOf(new String[]{
            "open_satellites",
            "open_last_heard"
    });

    /**
     * A new list holding the satellite keys plus "rejoin". removeExtras reaches the satellite keys
     * only through this list.
     */
    public static final ArrayList extraKeysWithRejoin =
            ListUtils.plus(SATELLITE_EXTRA_KEYS, "rejoin");

    /**
     * Removes the handled launch extras from the held intent.
     */
    public static void removeExtras(DelegateHolder holder) {
        // holder.delegate must hold an Intent, or the cast fails. Intent.removeExtra does nothing
        // for a key that is absent, so every key can be removed without checking for it.
        Intent intent = (Intent) holder.delegate;
        intent.removeExtra("open_community");
        intent.removeExtra("open_satellite_tracker");
        Iterator friendKeys = FRIEND_EXTRA_KEYS.iterator();
        while (true) {
            if (!friendKeys.hasNext()) {
                break;
            }
            intent.removeExtra((String) friendKeys.next());
        }
        intent.removeExtra("private_call_back_id");
        intent.removeExtra("private_call_back_callsign");
        intent.removeExtra("private_call_back_mode");
        Iterator privateCallKeys = PRIVATE_CALL_EXTRA_KEYS.iterator();
        while (true) {
            if (!privateCallKeys.hasNext()) {
                break;
            }
            intent.removeExtra((String) privateCallKeys.next());
        }
        intent.removeExtra("show_update");
        Iterator openKeys = extraKeysWithRejoin.iterator();
        while (true) {
            if (!openKeys.hasNext()) {
                // The method ends here, once the last group of keys has been removed.
                return;
            }
            intent.removeExtra((String) openKeys.next());
        }
    }
}
