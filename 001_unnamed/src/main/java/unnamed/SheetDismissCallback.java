/*
 * Cancels the dialog when its sheet reaches state 5, BottomSheetBehavior's hidden state, so
 * dragging the sheet away closes the dialog.
 */
package unnamed;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetDismissCallback extends DragCallback {
   public final BottomSheetDialog sheet;

   public SheetDismissCallback(BottomSheetDialog sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void onDragStateChanged(View bottomSheet, int newState) {
      if (newState == 5) {
         this.sheet.cancel();
      }
   }
}
