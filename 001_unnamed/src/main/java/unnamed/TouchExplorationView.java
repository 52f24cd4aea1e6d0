package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

/**
 * A view that follows the touch exploration state (a screen reader) while attached:
 * AttachStateListener kind 1 registers its listener on attach and removes it on detach.
 */
public class TouchExplorationView extends LinearLayout {
    public final AccessibilityManager accessibilityManager;
    public AccessibilityManager.TouchExplorationStateChangeListener touchExplorationListener;

    public TouchExplorationView(Context context) {
        super(context);
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        addOnAttachStateChangeListener(new AttachStateListener(this, (byte) 1));
    }
}
