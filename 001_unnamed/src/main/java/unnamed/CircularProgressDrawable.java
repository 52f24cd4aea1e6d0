/*
 * Draws a spinning progress ring: a partial arc around the bounds' center, with an optional
 * arrowhead at its leading end. One endlessly repeating ValueAnimator running from 0 to 1 drives
 * it. updateRingState turns a progress value into start and end trims and a ring rotation, all
 * fractions of a turn, plus the drawable-wide rotation in degrees, and draw converts these into
 * angles. start plays either a short 666 ms restarting pass from whatever arc is showing or a full
 * 1332 ms cycle from zero, and stop zeroes the state.
 */
package unnamed;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public final class CircularProgressDrawable
        extends Drawable
        implements Animatable {

    private static final float MIN_SWEEP_ANGLE = 0.01f;
    private static final float MAX_SWEEP_ANGLE = 0.8f;
    private static final float FULL_ROTATION = 1.0f;
    private static final float HALF_ROTATION = 0.5f;
    private static final float COLOR_END_RATIO = 0.75f;

    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final FastOutSlowInInterpolator TRIM_INTERPOLATOR = new FastOutSlowInInterpolator();
    public static final int[] COLORS = new int[]{-16777216};

    public final Resources resources;
    public final RingState ring;
    public final ValueAnimator animator;

    public float rotation;
    public float startRotation;
    public boolean restarting;

    /**
     * context.getClass() throws at once on a null context. The animator repeats without end
     * (repeat count -1), restarting at 0 with linear timing, so the easing of the trims is applied
     * inside updateRingState.
     */
    public CircularProgressDrawable(Context context) {
        context.getClass();
        resources = context.getResources();
        RingState ringState = new RingState();
        ring = ringState;
        ringState.colors = COLORS;
        ringState.setColorIndex(0);
        ringState.strokeWidth = 2.5f;
        ringState.paint.setStrokeWidth(2.5f);
        invalidateSelf();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, FULL_ROTATION);
        valueAnimator.addUpdateListener(new RingUpdateListener(this, ringState));
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        valueAnimator.addListener(new RingAnimatorListener(this, ringState));
        animator = valueAnimator;
    }

    // Blends toward the next color during the last quarter of the cycle.
    public static void computeColor(float progress, RingState state) {
        if (progress > COLOR_END_RATIO) {
            // colorProgress maps 0.75..1 onto 0..1, so progress 0.875 gives 0.5. Each ARGB channel
            // is interpolated on its own and truncated: a channel going from 0 to 255 at 0.5
            // becomes 0 + (int) 127.5 = 127. After the last entry, the next color wraps to index
            // 0.
            float colorProgress = (progress - COLOR_END_RATIO) / (FULL_ROTATION - COLOR_END_RATIO);
            int[] colors = state.colors;
            int colorIndex = state.colorIndex;
            int startColor = colors[colorIndex];
            int endColor = colors[(colorIndex + 1) % colors.length];
            int startA = (startColor >> 24) & 0xFF;
            int startR = (startColor >> 16) & 0xFF;
            int startG = (startColor >> 8) & 0xFF;
            int startB = startColor & 0xFF;
            state.currentColor = (startA + (int) ((((endColor >> 24) & 0xFF) - startA) * colorProgress)) << 24
                    | (startR + (int) ((((endColor >> 16) & 0xFF) - startR) * colorProgress)) << 16
                    | (startG + (int) ((((endColor >> 8) & 0xFF) - startG) * colorProgress)) << 8
                    | (startB + (int) (colorProgress * ((endColor & 0xFF) - startB)));
        } else {
            state.currentColor = state.colors[state.colorIndex];
        }
    }

    public void updateRingState(float progress, RingState state, boolean skipColorUpdate) {
        // With restarting set, the visible arc collapses instead of growing. The end trim stays
        // fixed while the start trim moves linearly to 0.01 short of it, and the drawable-wide
        // rotation field is left unchanged.
        if (restarting) {
            computeColor(progress, state);
            float rotationStart = state.rotationStart;
            float startTrimStart = state.startTrimStart;
            float endTrimStart = state.endTrimStart;
            // The target ring rotation is a whole number, e.g. rotationStart 0.3 gives
            // floor(0.375) + 1 = 1.0, so the ring turns from 0.3 to 1.0 over the pass.
            float wrappedRotationStart = (float) (Math.floor(rotationStart / MAX_SWEEP_ANGLE) + 1.0);
            state.startTrim = (((endTrimStart - MIN_SWEEP_ANGLE) - startTrimStart) * progress) + startTrimStart;
            state.endTrim = endTrimStart;
            state.rotation = rotationStart + ((wrappedRotationStart - rotationStart) * progress);
            return;
        }
        // At exactly the end of a cycle nothing is written unless skipColorUpdate is set, so the
        // state keeps its previous values.
        if (progress == FULL_ROTATION && !skipColorUpdate) {
            return;
        }
        float normalizedRotation = state.rotationStart;
        float newStartTrim = state.startTrimStart;
        FastOutSlowInInterpolator trimInterpolator = TRIM_INTERPOLATOR;
        float newEndTrim;
        // In the first half the start trim stays put and the end trim grows ahead of it along the
        // fast-out-slow-in curve, from 0.01 to 0.80 of a turn. In the second half the end trim is
        // pinned 0.79 past the start value, and the start trim chases it until it ends 0.01
        // behind.
        if (progress < HALF_ROTATION) {
            float resizeProgress = progress / HALF_ROTATION;
            newEndTrim = trimInterpolator.getInterpolation(resizeProgress) * 0.79f + MIN_SWEEP_ANGLE + newStartTrim;
        } else {
            newEndTrim = newStartTrim + 0.79f;
            newStartTrim = newEndTrim - ((1.0f - trimInterpolator.getInterpolation((progress - HALF_ROTATION) / HALF_ROTATION)) * 0.79f + MIN_SWEEP_ANGLE);
        }
        // The ring drifts 0.21 of a turn per cycle, while the canvas turns 216 degrees per unit of
        // progress plus startRotation; progress 0.5 with startRotation 0 gives 108 degrees.
        float newRingRotation = 0.20999998f * progress + normalizedRotation;
        float newRotation = (progress + startRotation) * 216.0f;
        state.startTrim = newStartTrim;
        state.endTrim = newEndTrim;
        state.rotation = newRingRotation;
        rotation = newRotation;
    }

    /**
     * Sizes arrive in dp and are multiplied by the display density, so strokeWidth 3 at density 2
     * becomes a 6 px stroke. Arrow sizes are truncated to whole pixels, and nothing is invalidated
     * here.
     */
    public void setSizeParams(float centerRadius, float strokeWidth, float triangleWidth, float triangleHeight) {
        float density = resources.getDisplayMetrics().density;
        float scaledStrokeWidth = strokeWidth * density;
        RingState ringState = ring;
        ringState.strokeWidth = scaledStrokeWidth;
        ringState.paint.setStrokeWidth(scaledStrokeWidth);
        ringState.centerRadius = centerRadius * density;
        ringState.setColorIndex(0);
        ringState.arrowWidth = (int) (triangleWidth * density);
        ringState.arrowHeight = (int) (triangleHeight * density);
    }

    public void setSizeType(int sizeType) {
        // Type 0 selects the larger preset (radius 11, stroke 3, arrow 12 by 6), and any other
        // value selects the smaller one.
        if (sizeType == 0) {
            setSizeParams(11.0f, 3.0f, 12.0f, 6.0f);
        } else {
            setSizeParams(7.5f, 2.5f, 10.0f, 5.0f);
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        RingState ring = this.ring;
        Paint paint = ring.paint;
        RectF rectF = ring.bounds;
        float centerRadius = ring.centerRadius;
        float halfStroke = ring.strokeWidth / 2.0f;
        // A positive centerRadius fixes the size. Otherwise the ring fills the shorter side,
        // leaving room for the larger of half the scaled arrow width and half the stroke: bounds
        // 100 by 80, arrow width 10 at scale 1 and stroke 4 give 40 - max(5, 2) = 35.
        float radius = centerRadius + halfStroke;
        if (centerRadius <= 0.0f) {
            radius = (Math.min(bounds.width(), bounds.height()) / 2.0f) - Math.max(((ring.arrowWidth * ring.arrowScale) / 2.0f), halfStroke);
        }
        rectF.set((bounds.centerX() - radius), (bounds.centerY() - radius), bounds.centerX() + radius, bounds.centerY() + radius);
        float startTrim = ring.startTrim;
        float ringRotation = ring.rotation;
        // Trims plus ring rotation are fractions of a turn. startTrim 0.1, endTrim 0.5 and
        // rotation 0.2 give a start of 108 degrees and a sweep of 252 - 108 = 144.
        float startAngle = (startTrim + ringRotation) * 360.0f;
        float sweepAngle = ((ring.endTrim + ringRotation) * 360.0f) - startAngle;
        // setAlpha has to follow setColor, because setColor also replaces the paint's alpha with
        // the color's own; the arrow paint below relies on the same order.
        paint.setColor(ring.currentColor);
        paint.setAlpha(ring.alpha);
        // The background disc is drawn with the rect inset by half the stroke; the rect is then
        // grown back so the arc uses the outer radius.
        float inset = ring.strokeWidth / 2.0f;
        rectF.inset(inset, inset);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2.0f, ring.backgroundPaint);
        float outset = -inset;
        rectF.inset(outset, outset);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
        Paint arrowPaint = ring.arrowPaint;
        if (ring.showArrow) {
            Path path = ring.arrowPath;
            if (path == null) {
                Path newPath = new Path();
                ring.arrowPath = newPath;
                newPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                path.reset();
            }
            Path arrowPath = ring.arrowPath;
            float arcRadius = Math.min(rectF.width(), rectF.height()) / 2.0f;
            float arrowWidth = ring.arrowWidth * ring.arrowScale / 2.0f;
            // A downward triangle is built at the origin and moved so its middle sits on the
            // circle's rightmost point, with its top edge half a stroke below the center line. The
            // nested canvas rotation by the arc's end angle then carries it to the arc's leading
            // end.
            arrowPath.moveTo(0.0f, 0.0f);
            arrowPath.lineTo(ring.arrowWidth * ring.arrowScale, 0.0f);
            arrowPath.lineTo((ring.arrowWidth * ring.arrowScale) / 2.0f, ring.arrowHeight * ring.arrowScale);
            arrowPath.offset((rectF.centerX() + arcRadius) - arrowWidth, rectF.centerY() + (ring.strokeWidth / 2.0f));
            arrowPath.close();
            arrowPaint.setColor(ring.currentColor);
            arrowPaint.setAlpha(ring.alpha);
            canvas.save();
            canvas.rotate(startAngle + sweepAngle, rectF.centerX(), rectF.centerY());
            canvas.drawPath(arrowPath, arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return ring.alpha;
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        ring.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ring.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void start() {
        // The current trims and rotation become the start values. If an arc is visible they
        // differ, and a 666 ms restarting pass animates from that arc; otherwise everything is
        // zeroed and a full 1332 ms cycle starts.
        ValueAnimator animator = this.animator;
        animator.cancel();
        RingState ring = this.ring;
        float startTrim = ring.startTrim;
        float endTrim = ring.endTrim;
        ring.startTrimStart = startTrim;
        ring.endTrimStart = endTrim;
        ring.rotationStart = ring.rotation;
        if (endTrim != startTrim) {
            restarting = true;
            animator.setDuration(666L);
            animator.start();
            return;
        }
        ring.setColorIndex(0);
        ring.startTrimStart = 0.0f;
        ring.endTrimStart = 0.0f;
        ring.rotationStart = 0.0f;
        ring.startTrim = 0.0f;
        ring.endTrim = 0.0f;
        ring.rotation = 0.0f;
        animator.setDuration(1332L);
        animator.start();
    }

    @Override
    public void stop() {
        // Cancels the animation, clears the canvas rotation and the arrow, and zeros every trim,
        // so the redraw requested by invalidateSelf shows a zero-length arc.
        animator.cancel();
        rotation = 0.0f;
        RingState ring = this.ring;
        if (ring.showArrow) {
            ring.showArrow = false;
        }
        ring.setColorIndex(0);
        ring.startTrimStart = 0.0f;
        ring.endTrimStart = 0.0f;
        ring.rotationStart = 0.0f;
        ring.startTrim = 0.0f;
        ring.endTrim = 0.0f;
        ring.rotation = 0.0f;
        invalidateSelf();
    }
}
