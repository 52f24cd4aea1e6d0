/*
 * Applies shared duration, interpolator and listener settings to a list of view animators and
 * starts or cancels them together. The started flag blocks a second start and makes cancel a no-op
 * before a start.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/** Starts and cancels a group of view animations with shared settings. */
public final class ViewAnimationGroup {

    public final ArrayList<ViewAnimatorWrapper> animators = new ArrayList<>();

    public final ViewAnimationListener updateListener
            = new GroupAnimationListener(this);

    public Interpolator interpolator;

    public boolean started;

    /**
     * Used as each animator's duration when it is 0 or more; the default -1 leaves durations
     * untouched.
     */
    public long startDelay = -1;

    public ViewAnimationListener listener;

    /**
     * A no-op unless started; afterwards start can run again.
     */
    public final void cancel() {
        if (!started) {
            return;
        }
        for (ViewAnimatorWrapper animator : animators) {
            animator.cancelAnimation();
        }
        started = false;
    }

    public final void start() {
        if (started) {
            return;
        }
        for (ViewAnimatorWrapper animator : animators) {
            long duration = this.startDelay;
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                View view = (View) animator.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // Setting listener only switches this on: each animator gets the shared
            // updateListener, not listener itself.
            if (this.listener != null) {
                animator.setListener(updateListener);
            }
            // Animators whose viewRef returns null are skipped, and started still becomes true
            // even if every one was skipped.
            View view = (View) animator.viewRef.get();
            if (view != null) {
                view.animate().start();
            }
        }
        started = true;
    }
}
