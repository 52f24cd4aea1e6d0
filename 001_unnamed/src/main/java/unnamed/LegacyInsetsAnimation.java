package unnamed;

import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

/**
 * Insets animation step for levels below API 30, where InsetsAnimationListener runs the animation
 * itself; also holds the interpolators it picks and the dispatch of the start to the callbacks.
 */
public final class LegacyInsetsAnimation extends AnimationStep {
    /** Shows the IME with a slight overshoot. */
    public static final PathInterpolator imeInterpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);
    public static final Interpolator HIDE_IME_INTERPOLATOR = new FastOutLinearInInterpolator();
    public static final Interpolator SHOW_BARS_INTERPOLATOR = new DecelerateInterpolator(1.5f);
    public static final Interpolator HIDE_BARS_INTERPOLATOR = new AccelerateInterpolator(1.5f);

    public LegacyInsetsAnimation(int type, Interpolator interpolator, long duration) {
        super(type, interpolator, duration);
    }

    /**
     * The callback that InsetsAnimationCompat.setCallback stored on the view, or null.
     */
    public static InsetsAnimationCompatCallback getListener(View view) {
        Object tag = view.getTag(2131297037);
        if (tag instanceof InsetsAnimationListener) {
            return ((InsetsAnimationListener) tag).listener;
        }
        return null;
    }

    /**
     * Tells the callbacks of the view and its descendants that the animation starts. Every view's
     * callback records the insets; the first callback met stops the start from reaching the views
     * below it (the callbacks here run in dispatch mode stop, as InsetsAnimationCallback does).
     */
    public static void dispatchStart(View view, InsetsAnimationCompat animation, WindowInsetsCompat insets, boolean stopDispatch) {
        InsetsAnimationCompatCallback callback = getListener(view);
        if (callback != null) {
            callback.dispatchedInsets = insets;
            if (!stopDispatch) {
                callback.onStart(animation);
                stopDispatch = true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchStart(group.getChildAt(i), animation, insets, stopDispatch);
            }
        }
    }

    /**
     * Hands the insets of each animation frame to the callbacks of the view and its descendants;
     * as with the start, the first callback met stops the insets from going further down.
     */
    public static void dispatchProgress(View view, WindowInsetsCompat insets, List running) {
        InsetsAnimationCompatCallback callback = getListener(view);
        if (callback != null) {
            callback.onApplyInsets(insets, running);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchProgress(group.getChildAt(i), insets, running);
            }
        }
    }

    /** Tells the callbacks that the animation runs, with its bounds; dispatched like the insets. */
    public static void dispatchBounds(View view, InsetsAnimationCompat animation, TaggedHolder bounds) {
        InsetsAnimationCompatCallback callback = getListener(view);
        if (callback != null) {
            callback.onProgress(animation, bounds);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchBounds(group.getChildAt(i), animation, bounds);
            }
        }
    }

    /** Tells the callbacks that the animation ended; dispatched like the insets. */
    public static void dispatchEnd(View view, InsetsAnimationCompat animation) {
        InsetsAnimationCompatCallback callback = getListener(view);
        if (callback != null) {
            callback.onEnd(animation);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchEnd(group.getChildAt(i), animation);
            }
        }
    }
}
