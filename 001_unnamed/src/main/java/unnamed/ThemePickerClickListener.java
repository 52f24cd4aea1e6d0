/*
 * Handles clicks in the theme picker dialog. Mode 0 only dismisses the dialog. Any other mode
 * first sends the picked theme index under "theme_picker", then dismisses. The result goes
 * straight to a registered listener whose lifecycle is STARTED or later, otherwise it is stored in
 * pendingResults.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ThemePickerClickListener implements View.OnClickListener {
    public final byte mode;
    public final ThemePickerDialog host;

    public ThemePickerClickListener(ThemePickerDialog host, byte mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        ThemePickerDialog host = this.host;
        switch (mode) {
            case 0:
                IntRange2 themeRange = ThemePickerDialog.firstThemeRange;
                Dialog dialog = host.dialog;
                if (dialog instanceof BottomSheetDialog) {
                    BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog;
                    if (sheetDialog.getDismissWithAnimation()) {
                    }
                }
                host.dismissInternal(false, false);
                break;
            default:
                IntRange2 themeRange1 = ThemePickerDialog.firstThemeRange;
                SavedStateHolder k = host.getParentManager();
                Bundle bundle = new Bundle();
                // Carries pickedIndex as an int under "theme_index".
                bundle.putInt("theme_index", host.pickedIndex);
                String key = "theme_picker";
                ObserverRegistration registration = (ObserverRegistration) k.resultListeners.get(key);
                // compareTo uses the state enum's declaration order, so STARTED and any later
                // state count as ready to receive.
                if (registration != null && registration.lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
                    registration.listener.restoreTheme(bundle);
                } else {
                    k.pendingResults.put(key, bundle);
                }
                Dialog dialog1 = host.dialog;
                if (dialog1 instanceof BottomSheetDialog) {
                    BottomSheetDialog sheetDialog1 = (BottomSheetDialog) dialog1;
                    if (sheetDialog1.getDismissWithAnimation()) {
                    }
                }
                host.dismissInternal(false, false);
                return;
        }
    }
}
