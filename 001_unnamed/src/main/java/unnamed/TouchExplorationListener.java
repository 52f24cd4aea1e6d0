/*
 * Updates a view's accessibility importance when touch exploration turns on or off.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AlphaHolder owner;

    public TouchExplorationListener(AlphaHolder alphaHolder) {
        this.owner = alphaHolder;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean z) {
        AlphaHolder alphaHolder = this.owner;
        TextView textView = alphaHolder.input;
        // Acts only when the holder has an input whose input type is 0; otherwise the view is left
        // as it is.
        if (textView == null || textView.getInputType() != 0) {
            return;
        }
        // Value 2 is set while exploration is on, and 1 while it is off.
        alphaHolder.view.setImportantForAccessibility(z ? 2 : 1);
    }
}
