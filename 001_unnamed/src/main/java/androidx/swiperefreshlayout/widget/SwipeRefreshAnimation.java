/*
 * Drives a SwipeRefreshLayout from an Animation by reading and writing its fields on each frame.
 * The label chosen at construction picks the motion, and every frame is routed by
 * applyTransformation on the interpolated time.
 */
package androidx.swiperefreshlayout.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One Animation class for several motions, chosen by label. 0 raises the progress from 0 to 1 and
 * 1 lowers it back. 2 moves the target and shrinks the arrow. Any other label passes the time to
 * layout.moveToStart.
 */
public final class SwipeRefreshAnimation extends Animation {
     public final byte label;
     public final SwipeRefreshLayout layout;
   @Override
   public final void applyTransformation(float interpolatedTime, Transformation transformation ) {
        switch (label) {
            case 0:
                layout.setAnimationProgress(interpolatedTime);
                break;
            case 1:
                layout.setAnimationProgress(1 - interpolatedTime);
                break;
            case 2: {
                // The end top is mSpinnerOffsetEnd minus the absolute original offset. For
                // example, with 64 and -40 the end is 24. With mFrom 100 and time 0.5 the top is
                // 100 + (int)(-76 * 0.5) = 62. The view is then shifted by 62 minus its current
                // top.
                int endTarget = layout.mSpinnerOffsetEnd - Math.abs(layout.mOriginalOffsetTop);
                int startTarget = layout.mFrom;
                int targetTopState = (startTarget + ((int) ((endTarget - startTarget) * interpolatedTime)));
                int offset = targetTopState - layout.mCircleView.getTop();
                layout.setTargetOffsetTopAndBottom(offset);
                float progress = 1.0F - interpolatedTime;
                CircularProgressDrawable mProgress = layout.mProgress;
                // The arrow scale falls from 1 to 0 as the time runs. It is set only when it
                // differs, but the drawable is redrawn on every frame.
                if (progress != mProgress.getArrowScale()) {
                    mProgress.setArrowScale(progress);
                }
                mProgress.invalidateSelf();
                break;
            }
            default:
                layout.moveToStart(interpolatedTime);
                break;
        }

    }
    public SwipeRefreshAnimation(SwipeRefreshLayout swipeRefreshLayout, byte kind) {
        super();
        this.label = kind;
        layout = swipeRefreshLayout;
    }
}
