/*
 * Result callback that, on Android 13 or later, may show a dialog asking the user to allow
 * notifications before the given task continues. The dialog appears only when the permission is
 * missing, the user has not declined, the activity is alive, no prompt is already up, and the
 * prompt state is newly added to the shared dialog set. In every other case the task runs at once.
 */
package unnamed;

import android.os.Build;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.lang.ref.WeakReference;

public final class NotificationPermissionRequester implements ResultCallback4 {
   public final RadioActivity activity;
   public final RadioApp app;
   public final ReceiverMode promptState;
   public final int messageResId;
   public final String channelTag;
   public NotificationPermissionRequester(
      RadioActivity activity,
      RadioApp app,
      ReceiverMode promptState,
      int messageResId,
      String channelTag
   ) {
      this.activity = activity;
      this.app = app;
      this.promptState = promptState;
      this.messageResId = messageResId;
      this.channelTag = channelTag;
   }

   @Override
   public final void onResult(Task complete) {
      RadioActivity activity = this.activity;
      RadioApp app = this.app;
      Dialogs dialogs = NotificationPrompts.dialogs;
      // 0 is PackageManager.PERMISSION_GRANTED.
      boolean granted = activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0;
      // A stored "1" marks an earlier decline.
      boolean declined = RadioHelpers.safeEquals(app.preferences.getString("notifications_prompt_declined"), "1");
      boolean needsPrompt = Build.VERSION.SDK_INT >= 33
         && !granted
         && !declined;
      // Any open dialog, or a prompt already shown for this same activity, blocks a second one.
      boolean alreadyShowing = NotificationPrompts.activeDialog != null
         || NotificationPrompts.shownActivity != null && NotificationPrompts.shownActivity.get() == activity;

      // add is evaluated last, so the state is recorded only after every other check has passed.
      if (!activity.isFinishing()
         && !activity.isDestroyed()
         && needsPrompt
         && !alreadyShowing
         && dialogs.dialogs.add(this.promptState)) {
         // A weak reference avoids keeping a finished activity reachable.
         NotificationPrompts.shownActivity = new WeakReference<>(activity);
         ResultHolder holder = new ResultHolder();

         AlertBuilder builder = new AlertBuilder(activity);
         builder.setTitle(2131820893);
         builder.setMessage(this.messageResId);
         builder.setPositiveButton(2131820616,
            new SatelliteCandidateListener(holder, activity, this.channelTag, (byte) 3));
         builder.setNegativeButton(2131820649,
            new ConfirmClickListener(app, (byte) 1));
         // complete goes to the dismiss handler instead of being called here.
         DismissHandler3 dismissHandler = new DismissHandler3(activity, holder, complete, (byte) 0);
         ((AlertParams) builder.target).onDismissListener = dismissHandler;
         builder.show();
      } else {
         complete.call();
      }
   }
}
