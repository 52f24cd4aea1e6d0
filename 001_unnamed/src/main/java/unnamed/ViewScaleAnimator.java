/*
 * Shrinks a view slightly as back progress grows and animates it back to full size. applyProgress
 * scales the view toward its bottom edge by at most the minWidth and minHeight dimensions, and
 * gives each child of a ViewGroup its own vertical scale. createRestoreAnimator returns the view
 * and those children to scale 1.
 */
package unnamed;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MaterialBackAnimationHelper;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public final class ViewScaleAnimator extends MaterialBackAnimationHelper<View> {
    public final float minWidth;
    public final float minHeight;

    public ViewScaleAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        // These dimension resources, in pixels, set the most the width and height may shrink by.
        this.minWidth = resources.getDimension(2131165378);
        this.minHeight = resources.getDimension(2131165379);
    }

    public final AnimatorSet createRestoreAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.view, View.SCALE_X, 1.0f);
        ObjectAnimator objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1.0f);
        animatorSet.playTogether(objectAnimatorOfFloat, objectAnimatorOfFloat2);

        View view = this.view;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Each call adds animators with no dependencies, so all of them start together
                // when the set starts.
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1.0f));
            }
        }
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        return animatorSet;
    }

    public final void applyProgress(float progress) {
        float interpolation = interpolateProgress(progress);

        View view = this.view;
        float width = view.getWidth();
        float height = view.getHeight();
        // A view with zero width or height is skipped, which also avoids dividing by zero.
        if (width <= 0.0f || height <= 0.0f) return;

        // The shrink is at most minWidth pixels: with width 400 and minWidth 8, targetWidth is
        // 0.02, so interpolation 0.5 gives scaleX 0.01 and a final scale of 0.99.
        float targetWidth = minWidth / width;
        float targetHeight = minHeight / height;
        float scaleX = AnimationUtils.lerp(0.0f, targetWidth, interpolation);
        float scaleY = AnimationUtils.lerp(0.0f, targetHeight, interpolation);
        float finalScaleX = 1.0f - scaleX;
        float finalScaleY = 1.0f - scaleY;

        if (Float.isNaN(finalScaleX) || Float.isNaN(finalScaleY)) return;

        view.setScaleX(finalScaleX);
        // Putting the pivot at the bottom edge keeps the bottom fixed while the height shrinks.
        view.setPivotY(height);
        view.setScaleY(finalScaleY);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // Each child's pivot sits at the parent's top edge. Its vertical scale is
                // finalScaleX / finalScaleY, for example 0.98 / 0.99 ≈ 0.9899; a zero finalScaleY
                // leaves it at 1.
                child.setPivotY(-child.getTop());
                float childScaleX = 1.0f;
                if (finalScaleY != 0.0f) childScaleX = finalScaleX / finalScaleY;
                child.setScaleY(childScaleX);
            }
        }
    }
}
