/*
 * Dispatches ValueAnimator frame updates to one of five behaviours chosen by a type code fixed at
 * construction, casting the stored target to the matching class on every frame. Types 1 to 3 read
 * the animator's current value as a Float and apply it as an alpha. Type 0 pushes an interpolated
 * fraction into a driver's value holder, and any other code invalidates the parent of a wrapped
 * item view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final byte type;
    public final Object target;

    /**
     * Always selects the default branch (type 4); the view argument is not stored.
     */
    public AnimatorUpdateHandler(ViewHolderWrapper target, View view) {
        super();
        this.type = 4;
        this.target = target;
    }

    public AnimatorUpdateHandler(Object target, byte type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.type) {
            case 0:
                AnimationDriver driver = (AnimationDriver) this.target;
                // Reads the fraction from the driver's own animator rather than the one passed in,
                // so the value follows that animator's timing.
                driver.valueHolder.fraction = driver.interpolator.getInterpolation(driver.animator.getAnimatedFraction());
                break;
            case 1:
                AlphaHolder alphaHolder = (AlphaHolder) this.target;
                float alphaValue = (Float) animation.getAnimatedValue();
                alphaHolder.view.setAlpha(alphaValue);
                break;
            case 2:
                MaterialCardViewHelper cardHelper = (MaterialCardViewHelper) this.target;
                float progress = (Float) animation.getAnimatedValue();
                // Maps progress 0..1 onto drawable alpha 0..255 with truncation; for example 0.5
                // gives 127.
                final int alpha = (int) (255.0F * progress);
                cardHelper.foregroundInsetDrawable.setAlpha(alpha);
                cardHelper.foregroundAlpha = progress;
                break;
            case 3:
                View targetView = (View) this.target;
                animation.getClass();
                targetView.setAlpha((Float) animation.getAnimatedValue());
                break;
            default:
                ((View) ((ViewHolderInfo) ((ViewHolderWrapper) this.target).info).itemView.getParent()).invalidate();
        }
    }
}
