/*
 * Click action that moves a Material bottom sheet to one fixed state whenever its view is clicked,
 * and always reports the click as handled.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetClickListener implements ActionSpan {
    public final BottomSheetBehavior bottomSheet;

    /**
     * The state is narrowed to a byte, so only values from -128 to 127 come back unchanged when it
     * is widened again in onClick.
     */
    public final byte state;

    public BottomSheetClickListener(BottomSheetBehavior bottomSheet, int state) {
        this.bottomSheet = bottomSheet;
        this.state = (byte) state;
    }

    @Override
    public final boolean onClick(View view) {
        this.bottomSheet.setState((int) this.state);
        return true;
    }
}
