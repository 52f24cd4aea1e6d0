package unnamed;

import android.app.Notification;

import java.util.ArrayList;

/**
 * The style of a NotificationBuilder (NotificationCompat.Style). Kind 0 applies a big-text style
 * and reads content as a CharSequence. Any other kind applies an inbox style and reads content as
 * an ArrayList of lines. title is the big content title.
 */
public final class NotificationStyleAdapter {
    public final byte kind;
    public Object content;
    public CharSequence title;

    public NotificationStyleAdapter(byte kind) {
        this.kind = kind;
    }

    public final void onStatusChanged(NotificationBuilderHolder holder) {
        byte i = this.kind;
        Notification.Builder builder;
        Notification.InboxStyle style;
        Notification.BigTextStyle bigTextStyle;
        switch (i) {
            case 0:
                builder = (Notification.Builder)holder.builder;
                // Constructing a style with a builder attaches it to that builder, so nothing is
                // returned.
                bigTextStyle = new Notification.BigTextStyle(builder);
                bigTextStyle.setBigContentTitle((CharSequence)this.title);
                bigTextStyle.bigText((CharSequence)this.content);
                return;
            default:
                builder = (Notification.Builder)holder.builder;
                style = new Notification.InboxStyle(builder);
                style.setBigContentTitle((CharSequence)this.title);
                // Each element is cast to CharSequence and added in list order.
                ArrayList lines = (ArrayList) this.content;
                int size = lines.size();
                int index = 0;

                while (index < size) {
                    Object line = lines.get(index);
                    index++;
                    style.addLine((CharSequence)line);
                }
        }
    }
    
    public final String registerReceiver() {
        switch (this.kind) {
            case 0:
                return "androidx.core.app.NotificationCompat$BigTextStyle";
            default:
                return "androidx.core.app.NotificationCompat$InboxStyle";
        }
    }
}
