package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * The app's copy of androidx NotificationCompat.Builder, with only what its callers use: the
 * fields are set directly, icon, when, defaults and flags on {@link #notification}, and
 * {@link #build()} turns them into a framework notification on the channel.
 */
public final class NotificationBuilder {
    /** As in NotificationCompat: longer texts are cut to this many characters. */
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public NotificationStyleAdapter style;
    public String category;
    /** The group key, and whether this notification is the group's summary. */
    public String group;
    public boolean groupSummary;
    public long timeoutAfter;
    public boolean autoCancel;
    public boolean silent;
    public boolean onlyAlertOnce;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitCharSequenceLength(CharSequence cs) {
        if (cs == null) {
            return null;
        }
        return cs.length() > MAX_CHARSEQUENCE_LENGTH ? cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH) : cs;
    }

    public final NotificationBuilder setStyle(NotificationStyleAdapter style) {
        this.style = style;
        return this;
    }

    public final NotificationBuilder setGroupSummary(boolean groupSummary) {
        this.groupSummary = groupSummary;
        return this;
    }

    /** Marks the notification as an alarm (category "alarm"). */
    public final NotificationBuilder alarm() {
        this.category = Notification.CATEGORY_ALARM;
        return this;
    }

    public final Notification build() {
        Notification n = this.notification;
        Notification.Builder builder = new Notification.Builder(this.context, this.channelId)
                .setSmallIcon(n.icon)
                .setWhen(n.when)
                .setDefaults(n.defaults)
                .setContentTitle(this.contentTitle)
                .setContentText(this.contentText)
                .setContentIntent(this.contentIntent)
                .setCategory(this.category)
                .setAutoCancel(this.autoCancel)
                .setOnlyAlertOnce(this.onlyAlertOnce)
                .setGroup(this.group)
                .setGroupSummary(this.groupSummary);
        if (this.timeoutAfter > 0) {
            builder.setTimeoutAfter(this.timeoutAfter);
        }
        if (this.silent) {
            builder.setSilent(true);
        }
        if (this.style != null) {
            this.style.onStatusChanged(new NotificationBuilderHolder(builder));
        }
        Notification built = builder.build();
        built.flags |= n.flags;
        return built;
    }
}
