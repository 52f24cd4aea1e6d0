/*
 * Settings section for notification channels. setupThemePicker builds it: it sets the header's
 * click handler and inflates one clickable row per channel spec available on this SDK. It also
 * records each row's label in channelRows. reset then updates header visibility and every label
 * from the current notification state. reset relies on setupThemePicker having filled channelRows;
 * before that it only updates the header. bindState does nothing.
 */
package unnamed;

import com.tordavio.radio.R;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NotificationPreferencesHolder extends PreferenceItemHolder {
    /**
     * Filled in inflation order by setupThemePicker and read by reset.
     */
    public final ArrayList channelRows = new ArrayList();
    public final View headerView;

    @Override
    public final void bindState(Map state) {
    }

    public NotificationPreferencesHolder(RadioSettingsFragment fragment, View rootView) {
        super(fragment, rootView);
        View header = rootView.findViewById(R.id.notification_settings_header);
        this.headerView = header;
    }

    @Override
    public final void reset() {
        Context context = this.fragment.requireContext();
        // 8 and 0 are View.GONE and View.VISIBLE. The header is hidden once AppLocator reports the
        // app as configured.
        this.headerView.setVisibility(AppLocator.isConfigured(context) ? 8 : 0);
        Iterator it = this.channelRows.iterator();
        while (it.hasNext()) {
            LabelHolder labelHolder = (LabelHolder) it.next();
            String channelId = labelHolder.item.id;
            // Checked again for every row. If the app is blocked as a whole, that status wins over
            // the channel's own. A missing manager or channel counts as enabled.
            boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = notificationManager != null ? notificationManager.getNotificationChannel(channelId) : null;
            Integer importance = notificationChannel != null ? Integer.valueOf(notificationChannel.getImportance()) : null;
            NotificationAccess channelStatus = !areNotificationsEnabled
                    ? NotificationAccess.APP_BLOCKED
                    : importance != null && importance.intValue() == 0
                    ? NotificationAccess.CHANNEL_BLOCKED
                    : NotificationAccess.ENABLED;
            TextView textView = labelHolder.label;
            // This mapping follows NotificationAccess declaration order; reordering the constants swaps
            // the strings.
            int ordinal = channelStatus.ordinal();
            int statusRes;
            if (ordinal == 0) {
                statusRes = 2131821474;
            } else if (ordinal == 1) {
                statusRes = 2131821472;
            } else if (ordinal == 2) {
                statusRes = 2131821473;
            } else {
                Errors.unreachable();
                return;
            }
            // The label combines the status string with the channel's description through a single
            // format string.
            textView.setText(context.getString(2131821979, context.getString(statusRes), context.getString(labelHolder.item.descriptionRes)));
        }
    }

    @Override
    public final void setupThemePicker() {
        this.headerView.setOnClickListener(new ClickAdapter(new MultiActionTask(this, (byte) 2), (byte) 0));
        RadioUtils.markAsButton(this.headerView);
        View channelsView = this.rootView.findViewById(R.id.notification_settings_channels);
        ViewGroup viewGroup = (ViewGroup) channelsView;
        LayoutInflater inflater = LayoutInflater.from(this.fragment.requireContext());
        List allChannels = NotificationChannelManager.channelSpecs;
        // Rows are built only for the channels returned for the running SDK_INT.
        Iterator it = NotificationChannelManager.getChannelsForSdk(Build.VERSION.SDK_INT).iterator();
        while (it.hasNext()) {
            ChannelSpec chipGroupHolder = (ChannelSpec) it.next();
            // The row is inflated without attaching it to the parent, so that it can be added
            // explicitly after its text and click handler are set.
            View row = inflater.inflate(2131492948, viewGroup, false);
            ((TextView) row.findViewById(R.id.notification_channel_name)).setText(chipGroupHolder.nameRes);
            row.setOnClickListener(new ClickAdapter(new MicGainCommand(this, chipGroupHolder, (byte) 8), (byte) 0));
            RadioUtils.markAsButton(row);
            viewGroup.addView(row);
            View labelView = row.findViewById(R.id.notification_channel_label);
            this.channelRows.add(new LabelHolder(chipGroupHolder, (TextView) labelView));
        }
    }
}
