package unnamed;

import android.app.Dialog;

public class BaseDialogFragment extends ThemedDialogFragment {
   @Override
   public final Dialog createDialog() {
      // Each call builds a new SheetDialog from the host context and sessionAttached.
      return new SheetDialog(this.getHostContext(), this.sessionAttached);
   }
}
