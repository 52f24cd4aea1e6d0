/*
 * Dialog button handler that runs the target's callback on each click; both kind values take the
 * same path, and the dialog and which arguments are ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {

   public final byte kind;

   public final DialogAction target;

   public DialogActionListener(DialogAction target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if (this.kind != 0) {
         this.target.callback.call();
      } else {
         this.target.callback.call();
      }
   }
}
