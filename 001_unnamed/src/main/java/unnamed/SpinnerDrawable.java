/*
 * Draws an animated arc indicator from the MotionState list held by arcState, using spec as the
 * ArcProgressDrawer for every stroke. draw first lets spec paint the swipe for the current
 * progress and show or hide animation. It then draws each segment rotated and, when settings are
 * active, the track in the gaps between segments. When system animations are off and a fallback
 * drawable is set, that drawable is drawn and takes over visibility instead.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import java.util.ArrayList;

public final class SpinnerDrawable extends AnimatorHost {

    public ArcProgressDrawer spec;

    public ReceiverActionProvider arcState;

    public FallbackDrawable fallbackDrawable;

    public SpinnerDrawable(Context context, PassSettings passSettings) {
        super(context, passSettings);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Skips drawing for empty bounds or an invisible drawable, and when getClipBounds returns
        // false because the clip is empty.
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(clipRect)) return;
        PassSettings settings = this.settings;
        // With system animations turned off, the static fallback drawable is shown instead
        if (state != null && Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f) {
            Drawable fallback = fallbackDrawable;
            if (fallback != null) {
                fallback.setBounds(getBounds());
                fallbackDrawable.setTint((settings.tints)[0]);
                fallbackDrawable.draw(canvas);
                return;
            }
        }
        // This save pairs with the final restore, so rotations below never stay on the caller's
        // canvas.
        canvas.save();
        ArcProgressDrawer swipeDrawable = spec;
        Rect bounds = getBounds();
        float progress = getProgress();
        ValueAnimator showAnimator = super.showAnimator;
        boolean showAnimatorRunning = showAnimator != null && showAnimator.isRunning();
        ValueAnimator hideAnimator = super.hideAnimator;
        swipeDrawable.drawSwipe(canvas, bounds, progress, showAnimatorRunning, hideAnimator != null && hideAnimator.isRunning());
        int activeMode = settings.mode;
        int size = super.size;
        // instanceof is false for null, so this also requires settings to be set.
        boolean redSettings = settings instanceof PassSettings  && settings.active;
        // In mode 0 with isEnabledFor(false) false, one unrotated stroke from 0 to 1 replaces all
        // gap pieces.
        boolean shouldDraw0 = redSettings && activeMode == 0 && !settings.isEnabledFor(false);
        Paint paint = super.paint;
        if (shouldDraw0) {
            swipeDrawable.drawUnrotated(canvas, paint, 0.0f, 1.0f, settings.speed, size, 0);
        } else if (redSettings) {
            // Needs at least one segment, since an empty list throws IndexOutOfBoundsException
            // here. The wrap-around gap runs from the last segment's velocityY to the first
            // segment's velocityX plus 1, drawn under the last segment's offsetY rotation.
            MotionState motionState = (MotionState) ((ArrayList) arcState.host).get(0);
            MotionState motionState2 = (MotionState) ((ArrayList) arcState.host).get(((ArrayList) arcState.host).size() - 1);
            canvas.save();
            canvas.rotate(motionState2.offsetY);
            swipeDrawable.drawUnrotated(canvas, paint, motionState2.velocityY, motionState.velocityX + 1.0f, settings.speed, size, activeMode);
            canvas.restore();
        }
        for (int i = 0; i < ((ArrayList) arcState.host).size(); i++) {
            MotionState arcSegment = (MotionState) ((ArrayList) arcState.host).get(i);
            arcSegment.offsetX = getRotation();
            swipeDrawable.drawRotated(canvas, paint, arcSegment, size);
            // Each later segment also draws the gap from the previous segment's velocityY to its
            // own velocityX, so 0.3 and 0.5 give a stroke spanning 0.3 to 0.5.
            if (i > 0 && !shouldDraw0 && redSettings) {
                int i2 = i - 1;
                MotionState motionState3 = (MotionState) ((ArrayList) arcState.host).get(i2);
                swipeDrawable.drawUnrotated(canvas, paint, motionState3.velocityY, arcSegment.velocityX, settings.speed, size, activeMode);
            }
        }
        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        return spec.getTotalSize();
    }

    @Override
    public final int getIntrinsicWidth() {
        return spec.getTotalSize();
    }

    @Override 
    public final boolean setVisible(boolean z, boolean z2, boolean z3) {
        boolean visible = super.setVisible(z, z2, z3);
        if (state != null && Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f && fallbackDrawable != null) {
            return fallbackDrawable.setVisible(z, z2);
        }
        if (!isRunning()) {
            arcState.onStart();
        }
        if (z && z3) {
            arcState.onDestroy();
        }
        return visible;
    }
}
