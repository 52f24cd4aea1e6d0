package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The behavior that hides a view on scroll, as far as the app uses it: the accessibility manager
 * and the touch-exploration listener it registers there, which AttachStateListener kind 4
 * unregisters when the view is detached. (The material build in use has no such class.)
 */
public class HideViewOnScrollBehavior extends CoordinatorLayout.Behavior<View> {
    public AccessibilityManager accessibilityManager;
    public AccessibilityManager.TouchExplorationStateChangeListener touchExplorationListener;
}
