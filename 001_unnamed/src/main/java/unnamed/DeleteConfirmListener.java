/*
 * Dialog click handler that confirms a change to a repeater entry. Kind 0 runs the "delete" import
 * with an EntryAction of kind 1. Any other kind runs the "restore" import with an EntryAction of
 * kind 0.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

   public final byte kind;

   public final RadioFragment fragment;

   public final Context context;

   public final RepeaterEntry entry;

   public DeleteConfirmListener(RadioFragment fragment, Context context, RepeaterEntry entry, byte kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.context = context;
      this.entry = entry;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      byte kind = this.kind;
      RepeaterEntry entry = this.entry;
      Context context = this.context;
      RadioFragment fragment = this.fragment;
      String message;
      if (kind == 0) {
         // The message comes from a string resource, and getClass rejects a null result before it
         // is passed on.
         message = context.getString(2131822167);
         message.getClass();
         fragment.importRepeaters(context, "delete", message, new EntryAction(entry, (byte) 1));
      } else {
         message = context.getString(2131822178);
         message.getClass();
         fragment.importRepeaters(context, "restore", message, new EntryAction(entry, (byte) 0));
      }

   }
}
