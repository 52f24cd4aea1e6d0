package unnamed;

import android.app.Dialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BaseDialogFragment extends ThemedDialogFragment {
   @Override
   public final Dialog createDialog() {
      // Each call builds a new BottomSheetDialog from the host context and theme.
      return new BottomSheetDialog(this.getContext(), this.theme);
   }
}
