/*
 * Holds one notification action: a title passed through
 * NotificationBuilder.limitCharSequenceLength, the PendingIntent to fire, a fresh empty extras
 * Bundle, two flags set true and a null icon.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
	public final Bundle extras;
	public final CharSequence title;
	public final PendingIntent actionIntent;
	public final boolean allowDefault;
	public IconCompat icon;

	public NotificationAction(String title, PendingIntent intent) {
		Bundle bundle = new Bundle();
		this.autoCancel = true;
		this.icon = null;
		this.title = NotificationBuilder.limitCharSequenceLength(title);
		this.actionIntent = intent;
		this.extras = bundle;
		this.allowDefault = true;
		this.autoCancel = true;
	}

	public boolean autoCancel;
}
