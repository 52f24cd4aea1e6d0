/*
 * Adapts the bottom-sheet callback. State changes go to the abstract onDragStateChanged. Every
 * slide event calls onRelease, which, like onCapture, does nothing unless a subclass overrides it.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public abstract class DragCallback extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public void onStateChanged(View view, int i) {
        onDragStateChanged(view, i);
    }

    @Override
    public void onSlide(View view, float offset) {
        onRelease(view);
    }

    public void onCapture(View view) {
    }

    public void onRelease(View view) {
    }

    public abstract void onDragStateChanged(View view, int i);
}
