/*
 * Back-gesture animation for a view anchored at its left or right edge: as progress grows, the
 * view is scaled horizontally about that edge and shrunk vertically, and each child gets a
 * counter-scale so its content keeps its proportions. The three offsets are read once from
 * dimension resources, and each call turns them into scale fractions by dividing by the view's
 * current size.
 */
package unnamed;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MaterialBackAnimationHelper;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public final class SlideScaleAnimator extends MaterialBackAnimationHelper<View> {
    public final float horizontalOffset;
    public final float verticalOffset;

    public final float scaleOffset;

    public SlideScaleAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.horizontalOffset = resources.getDimension(2131165383);
        this.verticalOffset = resources.getDimension(2131165382);
        this.scaleOffset = resources.getDimension(2131165384);
    }

    /**
     * f is the gesture progress, put through interpolateProgress first; bl is compared with the
     * anchored side; n is a gravity that is resolved against the layout direction.
     */
    public final void applyAnimation(float f, boolean bl, int n) {
        float f2 = interpolateProgress(f);
        View targetView = this.view;
        // After start and end are resolved, masking with 3 tests for Gravity.LEFT, so a start
        // gravity in a right-to-left layout counts as the right edge.
        boolean isLeft = (Gravity.getAbsoluteGravity(n, targetView.getLayoutDirection()) & 3) == 3;
        // reverse is true when bl matches the anchored side; it decides whether the view widens or
        // narrows.
        boolean reverse = (bl == isLeft ? 1 : 0) != 0;
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();

        // A view that has not been laid out has zero size; returning here avoids dividing by zero
        // below.
        if (targetWidth <= 0) {
            return;
        }
        if (targetHeight <= 0) {
            return;
        }

        float targetWidthFloat = targetWidth;
        float maxOffsetX = this.horizontalOffset / targetWidthFloat;
        float maxOffsetY = this.verticalOffset / targetWidthFloat;
        float maxOffsetScale = this.scaleOffset / (float) targetHeight;
        // Putting the pivot on the anchored edge keeps that edge still while the view scales.
        targetView.setPivotX(isLeft ? 0.0f : targetWidthFloat);


        // Example: width 400 and horizontalOffset 20 give maxOffsetX 0.05, so at full progress
        // scaleX is 0.95; when reversed, a verticalOffset of 20 gives 1.05 instead.
        float maxOffsetT = reverse ? maxOffsetY : -maxOffsetX;
        float offsetX = AnimationUtils.lerp(0.0f, maxOffsetT, f2);
        float scaleX = 1.0f + offsetX;
        float scaleY = 1.0f - AnimationUtils.lerp(0.0f, maxOffsetScale, f2);
        if (Float.isNaN(scaleX) || Float.isNaN(scaleY)) {
            return;
        }

        targetView.setScaleX(scaleX);
        targetView.setScaleY(scaleY);

        if (targetView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) targetView;

            int n2 = 0;
            do {
                int viewGroupChildCount = viewGroup.getChildCount();
                if (n2 >= viewGroupChildCount) break;
                View childView = viewGroup.getChildAt(n2);
                float pivotX;
                if (isLeft) {
                    // The pivot is placed on the parent's anchored edge, expressed in the child's
                    // own coordinates, and a pivotY of minus the child's top lines it up with the
                    // parent's top.
                    int childRight = targetWidth - childView.getRight();
                    pivotX = childRight + childView.getWidth();
                } else {
                    pivotX = -childView.getLeft();
                }
                childView.setPivotX(pivotX);
                childView.setPivotY(-childView.getTop());
                float childScaleX = reverse ? 1.0f - offsetX : 1.0f;
                // Combined with the parent, the child's effective Y scale becomes scaleX times
                // childScaleX, the same as its effective X scale, so content is not distorted; a
                // parent scaleY of zero falls back to 1.
                float childScaleY = scaleY != 0.0f ? scaleX / scaleY * childScaleX : 1.0f;
                if (!(Float.isNaN(childScaleX) || Float.isNaN(childScaleY))) {
                    childView.setScaleX(childScaleX);
                    childView.setScaleY(childScaleY);
                }
                ++n2;
            } while (true);
        }
    }
}
