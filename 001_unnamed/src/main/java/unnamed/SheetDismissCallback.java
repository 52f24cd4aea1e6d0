package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.view.View;

/**
 * Cancels the dialog once the sheet reaches state 5; other states are ignored.
 */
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
