/*
 * Scrolls a list popup automatically while a finger rests near one of its edges. On down and move,
 * onTouch turns the touch position into a speed per axis and stores x in the envelope's peakLevel
 * and y in its floorLevel. It then starts the shared DispatchRunnable once the list can move in
 * the vertical direction, at once if already animating, otherwise after the tap timeout. Up and
 * cancel call updateScroll, which records the release in the envelope. The running, delivering and
 * animating flags are shared with that runnable, and onTouch always returns false, so the view
 * still receives every event.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

public final class TouchAutoScroller implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public final int activationDelay;
    public final float[] acceleration;
    public final float[] maximumEdges;
    public final float[] maximumVelocity;
    public final float[] minimumVelocity;
    public boolean pressed;
    public final float[] relativeEdges;
    public final ListPopup scrollView;
    public final Envelope scroller;
    public final ListPopup target;
    public boolean animating;
    public boolean delivering;
    public boolean running;
    public boolean enabled;
    public DispatchRunnable runnable;
    public final AccelerateInterpolator interpolator;

    /**
     * Speeds are 1575 and 315 scaled by display density, rounded to whole pixels and divided by
     * 1000; at density 2 that gives a maximum of 3.15 and a minimum of 0.63. Edge zones are 20% of
     * the view on each axis with no cap, acceleration is 0.001 of the target's size, and envelope
     * attack and release are both 500.
     */
    public TouchAutoScroller(ListPopup listPopup) {
        Envelope scroller = new Envelope();
        scroller.startTime = Long.MIN_VALUE;
        scroller.releaseTime = -1L;
        scroller.endTime = 0L;
        this.scroller = scroller;
        this.interpolator = new AccelerateInterpolator();
        this.relativeEdges = new float[]{0.0f, 0.0f};
        float max = Float.MAX_VALUE;
        this.maximumEdges = new float[]{max, max};
        this.acceleration = new float[]{0.0f, 0.0f};
        this.minimumVelocity = new float[]{0.0f, 0.0f};
        this.maximumVelocity = new float[]{max, max};
        this.target = listPopup;
        float density = Resources.getSystem().getDisplayMetrics().density;
        float maxVelocity = ((int) ((1575.0f * density) + 0.5f)) / 1000.0f;
        float[] maxVelocities = this.maximumVelocity;
        maxVelocities[0] = maxVelocity;
        maxVelocities[1] = maxVelocity;
        float minVelocity = ((int) ((density * 315.0f) + 0.5f)) / 1000.0f;
        float[] minVelocities = this.minimumVelocity;
        minVelocities[0] = minVelocity;
        minVelocities[1] = minVelocity;
        float[] maxEdges = this.maximumEdges;
        maxEdges[0] = Float.MAX_VALUE;
        maxEdges[1] = Float.MAX_VALUE;
        float[] relEdges = this.relativeEdges;
        relEdges[0] = 0.2f;
        relEdges[1] = 0.2f;
        float[] accelerations = this.acceleration;
        accelerations[0] = 0.001f;
        accelerations[1] = 0.001f;
        this.activationDelay = TAP_TIMEOUT;
        Envelope envelope = this.scroller;
        envelope.attack = 500;
        envelope.release = 500;
        this.scrollView = listPopup;
    }

    public static float clamp(float value, float min, float max) {
        return value > max ? max : value < min ? min : value;
    }

    /**
     * Far-edge factor minus near-edge factor, eased by the accelerate interpolator (squaring at
     * its default factor) and clamped to [-1, 1]; a positive result scrolls toward the far edge.
     * Example: size 500 gives an edge of 100, and at position 450 the difference is 0.5 and
     * strength 0.25. With a target of 500 the raw speed is 0.25 × 0.5 = 0.125, which is then
     * raised to the minimum speed.
     */
    public final float computeTargetVelocity(float position, float size, float targetSize, int axis) {
        float clamp = clamp(this.relativeEdges[axis] * size, 0.0f, this.maximumEdges[axis]);
        float computeEdgeFactor = computeEdgeFactor(position, clamp);
        float computeEdgeFactor2 = computeEdgeFactor(size - position, clamp) - computeEdgeFactor;
        AccelerateInterpolator accelerateInterpolator = this.interpolator;
        float interpolation;
        float strength;
        if (computeEdgeFactor2 < 0.0f) {
            interpolation = -accelerateInterpolator.getInterpolation(-computeEdgeFactor2);
            strength = clamp(interpolation, -1.0f, 1.0f);
        } else if (!(computeEdgeFactor2 > 0.0f)) {
            strength = 0.0f;
        } else {
            interpolation = accelerateInterpolator.getInterpolation(computeEdgeFactor2);
            strength = clamp(interpolation, -1.0f, 1.0f);
        }
        if (strength == 0.0f) {
            return 0.0f;
        }
        float relativeVelocity = this.acceleration[axis];
        float minVelocity = this.minimumVelocity[axis];
        float maxVelocity = this.maximumVelocity[axis];
        float scaledVelocity = relativeVelocity * targetSize;
        if (strength > 0.0f) {
            return clamp(strength * scaledVelocity, minVelocity, maxVelocity);
        }
        return -clamp((-strength) * scaledVelocity, minVelocity, maxVelocity);
    }

    /**
     * 1 at the edge, falling linearly to 0 at the inner boundary of the zone; 0 outside the zone
     * or for a zero-width zone. A negative distance, a touch beyond the view's edge, keeps full
     * strength only while running, so dragging outside the view continues a scroll but never
     * starts one.
     */
    public final float computeEdgeFactor(float distance, float edge) {
        if (edge == 0.0f) {
            return 0.0f;
        }
        if (!(distance < edge)) {
            return 0.0f;
        }
        if (distance >= 0.0f) {
            return 1.0f - (distance / edge);
        }
        return this.running ? 1.0f : 0.0f;
    }

    public final void updateScroll() {
        // While delivering is set, only running is cleared and the envelope is left as it is.
        if (this.delivering) {
            this.running = false;
            return;
        }
        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        Envelope envelope = this.scroller;
        // Otherwise the release is recorded: releaseDuration is the time since start, held between
        // 0 and release, for example 200 after 200 ms and 500 after 800 ms. The level reached now
        // becomes the release level.
        int elapsed = (int) (currentAnimationTimeMillis - envelope.startTime);
        short release = envelope.release;
        if (elapsed <= release) {
            if (elapsed < 0) {
                elapsed = 0;
            }
            envelope.releaseDuration = elapsed;
        } else {
            envelope.releaseDuration = release;
        }
        envelope.releaseLevel = envelope.levelAt(currentAnimationTimeMillis);
        envelope.releaseTime = currentAnimationTimeMillis;
    }

    public final boolean canScrollList() {
        Envelope envelope = this.scroller;
        float vertical = envelope.floorLevel;
        // Direction is the sign of the vertical speed: 1 down, -1 up. A zero speed gives 0/0 =
        // NaN, which casts to 0, so no scroll is possible.
        int i = (int) (vertical / Math.abs(vertical));
        float horizontal = envelope.peakLevel;
        Math.abs(horizontal);
        ListPopup listPopup = this.scrollView;
        if (i == 0) {
            return false;
        }
        int count = listPopup.getCount();
        if (count == 0) {
            return false;
        }
        int childCount = listPopup.getChildCount();
        int firstVisiblePosition = listPopup.getFirstVisiblePosition();
        // Up: possible when the first visible item is not the list's first or the top child is cut
        // off. Down: impossible only when the last item is shown and its bottom fits within the
        // list's height.
        if (i <= 0) {
            return i >= 0 || firstVisiblePosition > 0 || listPopup.getChildAt(0).getTop() < 0;
        } else if (firstVisiblePosition + childCount >= count) {
            if (listPopup.getChildAt(childCount - 1).getBottom() <= listPopup.getHeight()) {
                return false;
            }
        }
        return true;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.enabled) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Move (2) and down (0) fall through to the speed update; up (1) and cancel (3) release;
        // other actions are ignored.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        return false;
                    }
                    updateScroll();
                    return false;
                }
            } else {
                updateScroll();
                return false;
            }
        } else {
            // A new press clears animating, so the first start within this gesture waits for the
            // activation delay.
            this.pressed = true;
            this.animating = false;
        }
        // Edge zones use the touched view's size, while the speed scales with the target's size.
        float computeTargetVelocity = computeTargetVelocity(motionEvent.getX(), view.getWidth(), this.target.getWidth(), 0);
        float computeTargetVelocity2 = computeTargetVelocity(motionEvent.getY(), view.getHeight(), this.target.getHeight(), 1);
        Envelope envelope = this.scroller;
        envelope.peakLevel = computeTargetVelocity;
        envelope.floorLevel = computeTargetVelocity2;
        // Starts only when not already running; the runnable is created once and reused. It runs
        // at once when an earlier start in this gesture set animating or no delay is configured;
        // otherwise it is posted after the tap timeout.
        if (!this.running && canScrollList()) {
            DispatchRunnable dispatchRunnable = this.runnable;
            if (dispatchRunnable == null) {
                dispatchRunnable = new DispatchRunnable(this, (byte) 0);
                this.runnable = dispatchRunnable;
            }
            this.running = true;
            this.delivering = true;
            int delay;
            if (this.animating || (delay = this.activationDelay) <= 0) {
                dispatchRunnable.run();
            } else {
                WeakHashMap weakHashMap = ViewHelper.viewHelpers;
                this.target.postOnAnimationDelayed(dispatchRunnable, delay);
            }
            this.animating = true;
        }
        return false;
    }
}
