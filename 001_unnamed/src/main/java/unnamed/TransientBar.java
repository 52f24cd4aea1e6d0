package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;

/**
 * A bar shown at the bottom of a container for a short message: its view slides (or fades) in,
 * and out again when dismissed. Message 0 of the shared handler shows it, message 1 hides it
 * (SnackbarHandler).
 */
public class TransientBar {
    public static final Handler handler = new Handler(Looper.getMainLooper(), new SnackbarHandler());

    public final Context context;
    public final ViewGroup container;
    public final SnackbarView view;
    public final SnackbarContentLayout contentLayout;
    public final AccessibilityManager accessibilityManager;
    /** The handle the show and dismiss messages are kept under. */
    public final TimeoutCallback dismissTarget = new TimeoutCallback(this);
    public final ArrayList<TransientBarCallback> callbacks = new ArrayList<>();
    public final int slideDuration;
    /** Fade-in of animation mode 1. */
    public final int duration;
    /** Fade of the content, and fade-out of animation mode 1. */
    public final int fadeDuration;
    public final TimeInterpolator slideInterpolator;
    public final TimeInterpolator fadeInterpolator;
    public final TimeInterpolator scaleInterpolator;
    public View anchorView;
    /** Lift above the anchor view. */
    public int bottomOffset;
    /** Lift above the screen's bottom gesture area. */
    public int currentOffset;
    public int bottomInset;
    public int leftInset;
    public int rightInset;
    /** Set while the in-animation waits for the view's first layout. */
    public boolean pendingLayout;

    public TransientBar(Context context, ViewGroup container, SnackbarView view, SnackbarContentLayout contentLayout) {
        this.context = context;
        this.container = container;
        this.view = view;
        this.contentLayout = contentLayout;
        view.bar = this;
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.slideDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationLong2, 250);
        this.duration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationMedium1, 150);
        this.fadeDuration = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort4, 180);
        this.slideInterpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingEmphasizedInterpolator, AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        this.fadeInterpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingLinearInterpolator, AnimationUtils.LINEAR_INTERPOLATOR);
        this.scaleInterpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingEmphasizedInterpolator, AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
    }

    public final View getAnchorView() {
        return this.anchorView;
    }

    public final void addCallback(TransientBarCallback callback) {
        this.callbacks.add(callback);
    }

    public final void show() {
        handler.sendMessage(handler.obtainMessage(0, this));
    }

    /** Hides the bar; event says why (0 swipe, 1 action, 2 timeout, 3 manual). */
    public final void dismiss(int event) {
        handler.sendMessage(handler.obtainMessage(1, event, 0, this));
    }

    /** Starts the in-animation, or shows the bar at once when a spoken-feedback service runs. */
    public final void animateViewIn() {
        AccessibilityManager manager = this.accessibilityManager;
        if (manager != null && !manager.getEnabledAccessibilityServiceList(1).isEmpty()) {
            if (this.view.getParent() != null) {
                this.view.setVisibility(View.VISIBLE);
            }
            onAnimationDone();
            return;
        }
        this.view.post(new BottomBarAnimator(this, (byte) 2));
    }

    /** The bar is fully shown. */
    public final void onAnimationDone() {
        this.view.post(new BottomBarAnimator(this, (byte) 0));
        for (int i = this.callbacks.size() - 1; i >= 0; i--) {
            this.callbacks.get(i).onAttached(this);
        }
    }

    /** The bar is gone: tells the callbacks and takes the view out of its parent. */
    public final void dispatchDismiss(int event) {
        for (int i = this.callbacks.size() - 1; i >= 0; i--) {
            this.callbacks.get(i).onStateChanged(this, event);
        }
        ViewParent parent = this.view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.view);
        }
    }

    /** The view's own margins plus the window insets, and the lift above the anchor when there is one. */
    public final void updateMargins() {
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        Rect original = this.view.originalMargins;
        if (!(params instanceof ViewGroup.MarginLayoutParams) || original == null) {
            return;
        }
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        margins.bottomMargin = original.bottom + (getAnchorView() != null ? this.bottomOffset : this.bottomInset);
        margins.leftMargin = original.left + this.leftInset;
        margins.rightMargin = original.right + this.rightInset;
        margins.topMargin = original.top;
        this.view.requestLayout();
    }
}
