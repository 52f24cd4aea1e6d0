/*
 * Animator listener whose byte mode picks its behaviour. Mode 0 shows the owner's end icon when an
 * animation starts, and mode 1 hides it when the animation ends. Every other mode and callback
 * pair falls through to the adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorVisibilityListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final EndIconDropdownHelper owner;

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.owner.endIconHost.setEndIconVisible(true);
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                this.owner.endIconHost.setEndIconVisible(false);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    public AnimatorVisibilityListener(EndIconDropdownHelper helper, byte b) {
        this.mode = b;
        this.owner = helper;
    }
}
