package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.os.Build;

import com.tordavio.radio.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Registers the per-purpose {@link android.app.NotificationChannel notification channels} we
 * route alerts through. A renamed channel starts disabled when its old id was disabled, and the
 * old ids are deleted once the channels have been registered. */
public abstract class NotificationChannelManager
{
    private static final String CHANNEL_RADIO_SERVICE     = "radio_service";
    private static final String CHANNEL_PTT_WAKE          = "ptt_wake";
    private static final String CHANNEL_COMMUNITY         = "community_alerts";
    private static final String CHANNEL_SATELLITE_PASSES  = "satellite_passes_v2";
    private static final String CHANNEL_CONNECTION_ALERTS = "connection_alerts";
    private static final String CHANNEL_PRIVATE_CALLS     = "private_calls";
    private static final String CHANNEL_APP_UPDATES       = "app_updates";

    /* Channel ids that existed at some earlier release and have been removed or renamed since. They
     * are deleted after registration so users don't accumulate stale channels in their
     * notification settings. */
    public static final List<String> legacyChannelIds = CollectionUtils2.listOf(
            "community",
            "satellite_passes");

    /* Maps old channel ids to their renamed counterparts. Mapping lets us preserve any user
     * disable choice when a channel changed name. */
    public static final Map<String, String> channelIdRenames = MapUtils.mapOfPairs(
            new Pair2("community",  CHANNEL_COMMUNITY),
            new Pair2("satellite_passes", CHANNEL_SATELLITE_PASSES));

    /* Channel definitions. Keeping them declarative means adding/adjusting a channel is a one-line
     * change; the registration loop below handles the rest. */
    public static final List<ChannelSpec> channelSpecs = CollectionUtils2.listOf(
            new ChannelSpec(
                    CHANNEL_RADIO_SERVICE,
                    R.string.notification_channel_radio_service_name,
                    R.string.notification_channel_radio_service_description,
                    NotificationManager.IMPORTANCE_LOW, 80/*0x50*/),
            new ChannelSpec(
                    CHANNEL_PTT_WAKE,
                    R.string.notification_channel_ptt_wake_name,
                    R.string.notification_channel_ptt_wake_description,
                    NotificationManager.IMPORTANCE_HIGH,
                    true, false, 29/*0x1D*/),
            new ChannelSpec(
                    CHANNEL_COMMUNITY,
                    R.string.notification_channel_community_name,
                    R.string.notification_channel_community_description,
                    NotificationManager.IMPORTANCE_HIGH, 112/*0x70*/),
            new ChannelSpec(
                    CHANNEL_SATELLITE_PASSES,
                    R.string.notification_channel_satellite_passes_name,
                    R.string.notification_channel_satellite_passes_description,
                    NotificationManager.IMPORTANCE_DEFAULT, 112/*0x70*/),
            new ChannelSpec(
                    CHANNEL_CONNECTION_ALERTS,
                    R.string.notification_channel_connection_alerts_name,
                    R.string.notification_channel_connection_alerts_description,
                    NotificationManager.IMPORTANCE_HIGH, 112/*0x70*/),
            new ChannelSpec(
                    CHANNEL_PRIVATE_CALLS,
                    R.string.notification_channel_private_calls_name,
                    R.string.notification_channel_private_calls_description,
                    NotificationManager.IMPORTANCE_HIGH, 112/*0x70*/),
            new ChannelSpec(
                    CHANNEL_APP_UPDATES,
                    R.string.notification_channel_app_updates_name,
                    R.string.notification_channel_app_updates_description,
                    NotificationManager.IMPORTANCE_LOW, 80/*0x50*/));


    /** Returns the new ids of renamed channels whose old id the given store reports as 0, i.e. the
     * user had turned the old channel off. */
    public static Set<String> getDisabledChannelIds(Transform store)
    {
        // Keyed by legacy id, so each old id adds at most one renamed id, in the order of
        // channelIdRenames.
        final Map<String, String>  channelsById = new LinkedHashMap<>();

        for (final String legacyId : channelIdRenames.keySet())
        {
            // A missing value (null) leaves the renamed channel enabled; only an exact 0 counts as
            // turned off.
            final Integer importance = (Integer) store.apply(legacyId);
            if (importance != null && importance.intValue() == 0)
                channelsById.put(legacyId, channelIdRenames.get(legacyId));
        }

        return ListUtils.toSet(channelsById.values());
    }


    /** Channel definitions whose {@code minSdk} is satisfied, preserving declaration order. */
    public static ArrayList<ChannelSpec> getChannelsForSdk(int sdkInt)
    {
        final ArrayList<ChannelSpec> matches = new ArrayList<>();

        for (final ChannelSpec spec : channelSpecs)
            if (sdkInt >= spec.minSdk) matches.add(spec);

        return matches;
    }


    /** Set once the channels have been registered in this process. */
    public static boolean channelsCreated = false;
    public static void createChannels(ContextWrapper context)
    {
       // The flag is only set after a successful run, so a call that failed or had no manager
       // registers again on the next call.
       if (channelsCreated) return;

        final NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Without a NotificationManager nothing is registered and the flag stays false.
        if (manager == null) return;

        /* A failing registration is logged rather than propagated. */
        try
        {
            // This read of the old ids must happen before the legacy channels are deleted below,
            // or their disabled state is lost.
            final    Set<String> disabledChannelKeys = getDisabledChannelIds(new ActionRouter(manager, (byte) 15));
            final ArrayList<ChannelSpec> channelsToCreate = getChannelsForSdk(Build.VERSION.SDK_INT);
            final ArrayList<NotificationChannel> channelObjs =
                    new ArrayList<>(CollectionUtils3.sizeOrDefault(channelsToCreate));

            for (final ChannelSpec spec : channelsToCreate)
            {
                final   String channelKey = spec.id;
                // A renamed channel whose old id was off starts at IMPORTANCE_NONE, so the user's
                // choice carries over to the new id.
                final int importance = disabledChannelKeys.contains(channelKey) ? NotificationManager.IMPORTANCE_NONE : spec.importance;
                final NotificationChannel ch = new NotificationChannel(channelKey, context.getString(spec.nameRes), importance);

                ch.setDescription(context.getString(spec.descriptionRes));
                ch.setShowBadge(spec.showBadge);

                if (spec.silent)
                {
                    // Sound and vibration are set before registration, because the system keeps a
                    // channel's sound and vibration once it has been created.
                    ch.setSound(null, null);
                    ch.enableVibration(false);
                }

                channelObjs.add(ch);
            }

            // Legacy ids are deleted only after the new channels are in place, so a failure here
            // leaves the old channels untouched.
            manager.createNotificationChannels(channelObjs);
            
            for (final String legacyId : legacyChannelIds)
                manager.deleteNotificationChannel(legacyId);

            // Only reached when registration and deletion both finished without throwing.
            channelsCreated = true;
        }
        catch (RuntimeException runtimeX)
        {
            final String reason = runtimeX.getMessage();
            // Falls back to the exception's simple class name when it has no message; the flag
            // stays false, so a later call retries.
            SyncErrorLogger.logError("UR-UI","ui_notification_channels_failed", reason == null ? runtimeX.getClass().getSimpleName() : reason);
        }
    }

}
