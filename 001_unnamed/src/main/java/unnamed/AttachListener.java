/*
 * Watches a view's attachment for a TransientBar and holds both only through weak references, so
 * this listener keeps neither of them alive. Attaching the view registers the listener for global
 * layout callbacks on its tree observer, and detaching removes it. Each of the three callbacks
 * first checks the bar; once the bar has been collected, the callback unregisters the listener and
 * clears both references.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class AttachListener
    implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    public final WeakReference owner;
    public final WeakReference view;

    public AttachListener(TransientBar bar, View view1) {
        owner = new WeakReference(bar);
        view = new WeakReference(view1);
    }

    /**
     * Teardown for when the bar is gone: it removes both listener registrations from the view if
     * the view still exists, then clears the references so later callbacks find nothing.
     */
    public final void clearReferences() {
        Object obj = view;
        if (((WeakReference) (obj)).get() != null) {
            ((View)((WeakReference) (obj)).get()).removeOnAttachStateChangeListener(this);
            // The view is read again because the referent can be cleared between the two get
            // calls.
            View view1 = (View)((WeakReference) (obj)).get();
            if (view1 != null) {
                view1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        ((WeakReference) (obj)).clear();
        owner.clear();
    }

    @Override
    public final void onGlobalLayout() {
        if (owner.get() == null) {
            clearReferences();
            return;
        }
        ((TransientBar)owner.get()).getClass();
        return;
    }

    @Override
    public final void onViewAttachedToWindow(View view1) {
        if (owner.get() == null) {
            clearReferences();
            return;
        }
        if (view1 != null) {
            view1.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view1) {
        if (owner.get() == null) {
            clearReferences();
            return;
        }
        if (view1 != null) {
            view1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
