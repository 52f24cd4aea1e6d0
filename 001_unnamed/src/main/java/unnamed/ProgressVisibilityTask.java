/*
 * Runs a deferred show or hide of a ProgressView, chosen by mode: 0 shows the view, and any other
 * value hides it.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

/** A delayed task that shows (mode 0) or hides a ProgressView. */
public final class ProgressVisibilityTask implements Runnable {
   public final byte mode;
   public final ProgressView view;

   public ProgressVisibilityTask(ProgressView progressView, byte taskMode) {
      this.mode = taskMode;
      this.view = progressView;
   }

   @Override
   public final void run() {
      byte currentMode = this.mode;
      ProgressView target = this.view;
      switch (currentMode) {
         case 0:
            // The show time is recorded only when a minimum hide delay applies; hiding resets it
            // to -1.
            if (target.minHideDelay > 0) {
               target.lastShowStartTime = SystemClock.uptimeMillis();
            }

            target.setVisibility(View.VISIBLE);
            return;
         default:
            ((AnimatorHost) target.getCurrentDrawable()).setVisible(false, false, true);
            // The view turns INVISIBLE only when neither the progress drawable nor the
            // indeterminate drawable is still visible.
            if ((target.getProgressDrawable() == null || !target.getProgressDrawable().isVisible()) && (target.getIndeterminateDrawable() == null || !target.getIndeterminateDrawable().isVisible())) {
               target.setVisibility(View.INVISIBLE);
            }

            target.lastShowStartTime = -1L;
      }
   }
}
