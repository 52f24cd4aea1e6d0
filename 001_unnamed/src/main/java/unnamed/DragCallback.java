package unnamed;

import android.view.View;

/**
 * Drag hooks. Capture and release are optional no-ops, but state changes must be handled.
 */
public abstract class DragCallback {
    public void onCapture(View view) {
    }

    public void onRelease(View view) {
    }

    public abstract void onDragStateChanged(View view, int i);
}
