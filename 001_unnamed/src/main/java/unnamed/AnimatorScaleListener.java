/*
 * Copies each new animator duration scale into the ScaleHolder held as the owner's secondary
 * value, which must be a ScaleHolder for the cast to succeed.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimatorScaleListener implements ValueAnimator.DurationScaleChangeListener {
    public final TaggedHolder2 owner;

    public AnimatorScaleListener(TaggedHolder2 taggedHolder2) {
        this.owner = taggedHolder2;
    }

    public void onChanged(float f) {
        ((ScaleHolder) this.owner.secondary).scale = f;
    }
}
