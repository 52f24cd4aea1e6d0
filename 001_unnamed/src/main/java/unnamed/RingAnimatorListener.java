/*
 * Drives each cycle of a circular progress ring. On every repeat it finishes the ring state, makes
 * the current trim and rotation the starting values for the next cycle, and moves to the next
 * color.
 */
package unnamed;

import android.animation.Animator;

public final class RingAnimatorListener implements Animator.AnimatorListener {
    public final CircularProgressDrawable host;
    public final RingState state;

    public RingAnimatorListener(CircularProgressDrawable host, RingState state) {
        this.host = host;
        this.state = state;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        this.host.startRotation = 0.0f;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
        CircularProgressDrawable host = this.host;
        RingState state = this.state;
        // Applies the end of the cycle (fraction 1.0) before those values become the next starting
        // point.
        host.updateRingState(1.0f, state, true);
        state.startTrimStart = state.startTrim;
        state.endTrimStart = state.endTrim;
        state.rotationStart = state.rotation;
        // Wraps the color index around, so with three colors index 2 moves on to 0.
        state.setColorIndex((state.colorIndex + 1) % state.colors.length);
        // A pending restart cancels the animator, restarts it at 1332 ms and hides the arrow,
        // leaving startRotation unchanged.
        if (host.restarting) {
            host.restarting = false;
            animation.cancel();
            animation.setDuration(1332L);
            animation.start();
            if (state.showArrow) {
                state.showArrow = false;
                return;
            }
            return;
        }
        // Counts completed cycles. onAnimationStart resets the count to zero.
        host.startRotation += 1.0f;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
    }
}
