/*
 * Moves a Material SideSheetBehavior to a fixed state whenever onClick fires, always reporting the
 * click as handled. The state is stored as a byte.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetClickListener implements ActionSpan {

    public final SideSheetBehavior sideSheet;

    public final byte targetState;

    public SideSheetClickListener(SideSheetBehavior sideSheet, int targetState) {
        this.sideSheet = sideSheet;
        this.targetState = (byte) targetState;
    }

    @Override
    public final boolean onClick(View view) {
        sideSheet.setState(targetState);
        return true;
    }
}
