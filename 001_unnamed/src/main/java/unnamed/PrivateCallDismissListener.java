/*
 * Dialog button handler that cancels the notification tagged "private_call" with the stored id,
 * using the NotificationManager obtained from AppLocator's app object for the activity.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.DialogInterface;

import com.tordavio.radio.RadioActivity;

public final class PrivateCallDismissListener implements DialogInterface.OnClickListener {
   public final RadioActivity activity;
   public final int notificationId;

   public PrivateCallDismissListener(RadioActivity activity, int notificationId) {
      this.activity = activity;
      this.notificationId = notificationId;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      NotificationManager notificationManager = AppLocator.getApp(this.activity).getSystemService(NotificationManager.class);
      if (notificationManager != null) {
         // A notification is cancelled only when both its tag and its id match what it was posted
         // with.
         notificationManager.cancel("private_call", this.notificationId);
      }
   }
}
