/*
 * Animator listener for a spinner host: in mode 1, the end of an animation finishes the host and
 * passes its drawable to the handler if there is one; in mode 0, each repeat advances the colour
 * frame. Every other case only runs the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SpinnerAnimatorListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final SpinnerHost owner;

    public SpinnerAnimatorListener(SpinnerHost owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {

            case 1: {
                super.onAnimationEnd(animator);
                SpinnerHost host = this.owner;
                host.finish();
                ViewDrawableHandler handler = host.handler;
                // With no handler, the state update is skipped, but finish has already run.
                if (handler != null) {
                    handler.applyState((SpinnerDrawable) host.drawable);
                }
                break;
            }
            default:
                super.onAnimationEnd(animator);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0: {
                super.onAnimationRepeat(animator);
                SpinnerHost host = this.owner;
                // The frame steps by 4 and wraps at the tint count, so with 12 tints it runs 0, 4,
                // 8, 0.
                host.frame = (host.frame + 4) % host.config.tints.length;
                break;
            }
            default:
                super.onAnimationRepeat(animator);
        }
    }
}
