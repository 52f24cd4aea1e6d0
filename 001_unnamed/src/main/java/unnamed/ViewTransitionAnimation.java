package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.core.view.OneShotPreDrawListener;

/**
 * Runs a removed fragment view's exit animation while its container keeps drawing it; once the
 * animation has ended (or stopped being driven), the container's view transition is ended on the
 * next pre-draw, so the view goes away only after its last frame.
 */
public final class ViewTransitionAnimation extends AnimationSet implements Runnable {
    public final ViewGroup parent;
    public final View child;
    public boolean ended;
    public boolean transitionEnded;
    public boolean animating = true;

    public ViewTransitionAnimation(Animation animation, ViewGroup parent, View child) {
        super(false);
        this.parent = parent;
        this.child = child;
        addAnimation(animation);
        // A view that is never drawn again would keep its transition: the pre-draw check ends it.
        OneShotPreDrawListener.add(parent, this);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation t) {
        animating = true;
        if (ended) {
            return !transitionEnded;
        }
        if (!super.getTransformation(currentTime, t)) {
            ended = true;
            OneShotPreDrawListener.add(parent, this);
        }
        return true;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        animating = true;
        if (ended) {
            return !transitionEnded;
        }
        if (!super.getTransformation(currentTime, outTransformation, scale)) {
            ended = true;
            OneShotPreDrawListener.add(parent, this);
        }
        return true;
    }

    @Override
    public void run() {
        if (!ended && animating) {
            // Still animating: look again after the next frame.
            animating = false;
            parent.post(this);
        } else {
            parent.endViewTransition(child);
            transitionEnded = true;
        }
    }
}
