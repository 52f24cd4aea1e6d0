/*
 * A drawable whose grow fraction runs from 0 to 1 over 500 ms when shown and from 1 to 0 when
 * hidden, redrawing on each change. setVisible picks the animator for the requested direction,
 * cancels the opposite one and starts it. The animators are created on the first setVisible call,
 * so getProgress and isRunning report idle until then. onAnimationFinished clears the visible flag
 * without animating. Subclasses draw with paint, alpha is kept in size, and getRotation gives a
 * wave phase from the uptime clock.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * A progress drawable that grows in when shown and shrinks away when hidden. Start and end of
 * those animations go to the ViewDrawableHandler callbacks.
 */
public abstract class AnimatorHost extends Drawable {
    // One wave phase cycle in milliseconds.
    private static final int PHASE_PERIOD = 1000;

    public final Context context;
    public final PassSettings settings;
    // Reads the system animator duration scale; see SpinnerDrawable.
    public ContentResolver state;
    public final Rect clipRect = new Rect();
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public ArrayList callbacks;
    public boolean ignoreCallbacks;
    public float growFraction;
    // Alpha of the drawable.
    public int size = 255;
    public final Paint paint = new Paint();

    public AnimatorHost(Context context, PassSettings settings) {
        this.context = context;
        this.settings = settings;
        this.state = context.getContentResolver();
        setAlpha(255);
    }

    /**
     * Each animator is built once and then reused. Both feed setGrowFraction, and their listeners
     * are tagged 0 for show and 1 for hide.
     */
    private void ensureAnimators() {
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            showAnimator.setDuration(500L);
            showAnimator.addUpdateListener(animation -> setGrowFraction((Float) animation.getAnimatedValue()));
            showAnimator.addListener(new AnimationCallbackListener(this, (byte) 0));
        }
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            hideAnimator.setDuration(500L);
            hideAnimator.addUpdateListener(animation -> setGrowFraction((Float) animation.getAnimatedValue()));
            hideAnimator.addListener(new AnimationCallbackListener(this, (byte) 1));
        }
    }

    private void setGrowFraction(float fraction) {
        if (growFraction != fraction) {
            growFraction = fraction;
            invalidateSelf();
        }
    }

    /** Called when the hide animation ended: the drawable is hidden for good. */
    public static void onAnimationFinished(AnimatorHost owner) {
        owner.hideNow();
    }

    private void hideNow() {
        super.setVisible(false, false);
    }

    /** The grow fraction while showing or hiding, else 1. */
    public final float getProgress() {
        boolean showing = showAnimator != null && showAnimator.isRunning();
        boolean hiding = hideAnimator != null && hideAnimator.isRunning();
        // Outside an animation the drawable counts as fully grown. For example, after a hide has
        // ended, growFraction may be 0 but this still returns 1.
        return showing || hiding ? growFraction : 1.0f;
    }

    /** Wave phase as a fraction of one cycle. */
    public final float getRotation() {
        // The phase is 0 when the settings enable neither case. Otherwise, at an uptime of 12345
        // ms, 345 / 1000 gives 0.345.
        if (!settings.isEnabledFor(false) && !settings.isEnabledFor(true)) return 0.0f;
        return (SystemClock.uptimeMillis() % PHASE_PERIOD) / (float) PHASE_PERIOD;
    }

    public final boolean isRunning() {
        return showAnimator != null && showAnimator.isRunning() || hideAnimator != null && hideAnimator.isRunning();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The one-argument Drawable overload always animates.
        return setVisible(visible, restart, true);
    }

    /** animate false jumps to the end state without running the show or hide animation. */
    public boolean setVisible(boolean visible, boolean restart, boolean animate) {
        ensureAnimators();
        // Hiding an already hidden drawable does nothing and reports no change.
        if (!isVisible() && !visible) return false;
        ValueAnimator animator = visible ? showAnimator : hideAnimator;
        ValueAnimator other = visible ? hideAnimator : showAnimator;
        // Without animation, the opposite animator is ended and the target one is run straight to
        // its end, so growFraction lands on 1 or 0. ignoreCallbacks is true only around that
        // start/end pair. The visibility flag is then set directly, with restart false.
        if (!animate) {
            if (other.isRunning()) other.end();
            if (animator.isRunning()) {
                animator.end();
            } else {
                ignoreCallbacks = true;
                animator.start();
                animator.end();
                ignoreCallbacks = false;
            }
            return super.setVisible(visible, false);
        }
        // A request already animating in that direction is ignored and returns false.
        if (animator.isRunning()) return false;
        // Hiding reports a change at once but leaves the visible flag untouched, so the drawable
        // stays visible while it shrinks. Showing sets the flag now and reports whether it
        // changed.
        boolean changed = !visible || super.setVisible(visible, false);
        // The new animator starts from its own start value (0 for show, 1 for hide), so an
        // interrupted animation jumps rather than reversing from the current fraction.
        other.cancel();
        animator.start();
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only on a real change. The constructor's setAlpha(255) matches the default, so
        // it triggers no redraw.
        if (size != alpha) {
            size = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return size;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
