/*
 * Reacts to a view entering or leaving a window on behalf of one owner chosen by kind. On attach
 * it registers a touch exploration listener or requests insets once. On detach it removes layout
 * listeners from popups or unregisters touch exploration listeners from behaviors. The owner is
 * cast to the type its kind implies, so a mismatched kind and owner fails with a
 * ClassCastException when the callback runs. Kind 3 keeps its listener and manager on this object,
 * while kinds 1 and 4 read them from the owner.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

/**
 * The kind picks the owner type: 0 is a CascadingMenuPopup, 1 a TouchExplorationView, 2 a view
 * awaiting insets, 3 and 4 Material scroll behaviors, and anything else a StandardMenuPopup.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final byte kind;
    public final Object owner;
    /** Kind 3: the touch exploration listener registered for the behavior, and the manager it is on. */
    public AccessibilityManager.TouchExplorationStateChangeListener touchListener;
    public AccessibilityManager accessibilityManager;

    public AttachStateListener(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onAttachIgnored(View view) {}

    private final void onDetachIgnored(View view) {}

    private final void onBottomBehaviorAttachIgnored(View view) {}

    private final void onBehaviorAttachIgnored(View view) {}

    private final void onPopupAttachIgnored(View view) {}
    
    @Override
    public final void onViewAttachedToWindow(View view) {
        byte i = this.kind;
        Object o = this.owner;
        
        switch (i) {
            case 0:
                break;
            case 1:
                TouchExplorationView exploreView = (TouchExplorationView) o;
                AccessibilityManager accessibilityManager = exploreView.accessibilityManager;
                AccessibilityManager.TouchExplorationStateChangeListener listener = exploreView.touchExplorationListener;
                // Registration needs both the listener and the manager, and the isAttachedToWindow
                // check confirms the view is attached before adding it.
                if (listener != null && accessibilityManager != null && exploreView.isAttachedToWindow()) {
                    accessibilityManager.addTouchExplorationStateChangeListener(listener);
                }

                return;
            case 2:
                // Kind 2 is one-shot: the owner view drops this listener and then requests insets,
                // now that it is attached.
                view = (View)o;
                view.removeOnAttachStateChangeListener(this);
                view.requestApplyInsets();
                return;
            // Kind 0 and kinds 3 and above do nothing on attach; their work happens only on
            // detach.
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        byte i = this.kind;
        Object o = this.owner;

        switch (i) {
            case 0:
                CascadingMenuPopup popup = (CascadingMenuPopup) o;
                ViewTreeObserver observer = popup.treeObserver;
                if (observer != null) {
                    // A ViewTreeObserver stops being alive once its view leaves the window, and
                    // calling removeGlobalOnLayoutListener on a dead observer throws
                    // IllegalStateException. The popup therefore takes the detaching view's
                    // current observer first.
                    if (!observer.isAlive()) {
                        popup.treeObserver = view.getViewTreeObserver();
                    }

                    popup.treeObserver.removeGlobalOnLayoutListener(popup.layoutListener);
                }

                // The listener removes itself, so it gets no further callbacks after this detach.
                view.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                TouchExplorationView exploreView = (TouchExplorationView) o;
                AccessibilityManager.TouchExplorationStateChangeListener listener = exploreView.touchExplorationListener;
                // Kind 1 keeps its listener on the owner after unregistering it, so the next
                // attach can register the same listener again.
                if (listener != null) {
                    AccessibilityManager accessibilityManager = exploreView.accessibilityManager;
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(listener);
                    }
                }

                return;
            case 2:
                return;
            case 3:
                HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior)o;
                AccessibilityManager.TouchExplorationStateChangeListener stateChangeListener = this.touchListener;
                if (stateChangeListener != null) {
                    AccessibilityManager accessibilityManager = this.accessibilityManager;
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(stateChangeListener);
                        // Clearing touchListener makes a repeated detach skip the removal; kind 4
                        // does the same with the behavior's own field.
                        this.touchListener = null;
                    }
                }

                return;
            case 4:
                HideViewOnScrollBehavior behavior2 = (HideViewOnScrollBehavior) o;
                AccessibilityManager.TouchExplorationStateChangeListener stateChangeListener2 = behavior2.touchExplorationListener;
                if (stateChangeListener2 != null) {
                    AccessibilityManager accessibilityManager = behavior2.accessibilityManager;
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(stateChangeListener2);
                        behavior2.touchExplorationListener = null;
                    }
                }

                return;
            default:
                // The same cleanup as kind 0, for a StandardMenuPopup.
                StandardMenuPopup popup2 = (StandardMenuPopup) o;
                ViewTreeObserver observer2 = popup2.treeObserver;
                if (observer2 != null) {
                    if (!observer2.isAlive()) {
                        popup2.treeObserver = view.getViewTreeObserver();
                    }

                    popup2.treeObserver.removeGlobalOnLayoutListener(popup2.layoutListener);
                }

                view.removeOnAttachStateChangeListener(this);
        }
    }
}
