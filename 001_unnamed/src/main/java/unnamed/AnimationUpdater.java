/*
 * Copies a ValueAnimator's current value onto an EndIconDropdownHelper's view. Kind 0 sets the
 * view's alpha; any other kind sets its X and Y scale.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final byte $kind;
    public final EndIconDropdownHelper $holder;

    @Override
    public void onAnimationUpdate(ValueAnimator it) {
        switch (this.$kind) {
            case 0:
                EndIconDropdownHelper alphaView = this.$holder;
                Object animatedValue = it.getAnimatedValue();

                // The animator must produce Float values; any other type fails this cast with a
                // ClassCastException.
                Float f = (Float) animatedValue;
                float alpha = f.floatValue();
                alphaView.view.setAlpha(alpha);
                return;
            default:
                EndIconDropdownHelper scaleView = this.$holder;
                Object animatedValue2 = it.getAnimatedValue();

                Float f2 = (Float) animatedValue2;
                float scale = f2.floatValue();
                View view = scaleView.view;
                // Both axes get the same value, so the view keeps its aspect ratio while scaling.
                view.setScaleX(scale);
                view.setScaleY(scale);
                return;
        }
    }

    public AnimationUpdater(EndIconDropdownHelper holder, byte kind) {
        this.$kind = kind;
        this.$holder = holder;
    }
}
