/*
 * Forwards a dismiss to the owning fragment, passing the fragment's own dialog rather than the
 * interface it received, and does nothing while that dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
   public final CloseableFragment owner;

   public DialogDismissListener(CloseableFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      CloseableFragment host = this.owner;
      Dialog dialog = host.dialog;
      if (dialog != null) {
         host.onDismiss(dialog);
      }

   }
}
