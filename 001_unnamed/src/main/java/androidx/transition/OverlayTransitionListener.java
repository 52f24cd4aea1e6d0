/*
 * Keeps a view in a parent's overlay while a Visibility transition's animator runs. It also tags a
 * target view with that overlay view under a fixed id, and clears both once the animation or
 * transition finishes. One object serves as both animator listener and transition listener, and
 * overlayAdded tracks whether removal is still due. Pausing lifts the view out of the overlay.
 * Resuming puts it back unless it has gained a parent meanwhile.
 */
package androidx.transition;

import com.tordavio.radio.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import unnamed.TransitionEventListener;

public final class OverlayTransitionListener extends AnimatorListenerAdapter implements TransitionEventListener {
    public final Visibility host;
    public final ViewGroup parent;
    public final View overlayView;
    public final View tagTarget;
    /**
     * Starts true, so onReady clears the overlay even when no reverse start has set it up.
     */
    public boolean overlayAdded = true;

    public OverlayTransitionListener(Visibility host, ViewGroup parent, View overlayView, View tagTarget) {
        this.host = host;
        this.parent = parent;
        this.overlayView = overlayView;
        this.tagTarget = tagTarget;
    }

    @Override
    public void onError(Transition transition) {
        transition.removeListener(this);
    }

    @Override
    public void onStart() {}

    @Override
    public void onReady(Transition transition) {
        if (overlayAdded) {
            removeOverlay();
        }
    }

    @Override
    public void onUpdate(Transition transition) {}

    @Override
    public void onStop() {}

    @Override
    public void onAnimationEnd(Animator animation) {
        removeOverlay();
    }

    @Override
    public void onAnimationPause(Animator animation) {
        parent.getOverlay().remove(overlayView);
    }

    /**
     * If the view was attached elsewhere while paused, it is left there and the host transition is
     * cancelled instead.
     */
    @Override
    public void onAnimationResume(Animator animation) {
        View view = overlayView;
        if (view.getParent() == null) {
            parent.getOverlay().add(view);
        } else {
            host.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        // Only a reverse start re-adds the view and the tag. The matching end below removes them
        // only for a forward run.
        if (isReverse) {
            tagTarget.setTag(R.id.transition_hold_layout_save_id, overlayView);
            parent.getOverlay().add(overlayView);
            overlayAdded = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        if (!isReverse) {
            removeOverlay();
        }
    }

    public void removeOverlay() {
        tagTarget.setTag(R.id.transition_hold_layout_save_id, null);
        parent.getOverlay().remove(overlayView);
        overlayAdded = false;
    }
}
