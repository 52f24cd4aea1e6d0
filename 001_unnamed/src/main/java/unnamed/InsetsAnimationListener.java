/*
 * Produces inset animations by watching the insets applied to a view. Each pass compares the new
 * insets with the last ones per inset type, and when some types grew or shrank it builds an
 * InsetsAnimationCompat, dispatches its start, and drives it with a ValueAnimator from 0 to 1
 * whose update and end listeners report progress and completion; the animator is started in a
 * one-shot pre-draw pass. Most paths then store the new insets as lastInsets before passing the
 * raw insets on.
 */
package unnamed;

import com.tordavio.radio.R;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.util.Objects;
import androidx.core.view.OneShotPreDrawListener;
import java.util.WeakHashMap;
import androidx.core.graphics.Insets;

public final class InsetsAnimationListener implements View.OnApplyWindowInsetsListener {
    public final InsetsAnimationCompatCallback listener;
    public WindowInsetsCompat lastInsets;

    public InsetsAnimationListener(View view, InsetsAnimationCompatCallback callback2) {
        this.listener = callback2;
        WeakHashMap weakHashMap = ViewHelper.viewHelpers;
        // Seeds lastInsets with a copy of the view's current root insets, built by the builder
        // class chosen for the running SDK level, so the first change already has a baseline.
        WindowInsetsCompat rootWindowInsetsCompat = RootWindowInsetsHelper.getRootWindowInsetsCompat(view);
        WindowInsetsCompat copiedInsets;
        if (rootWindowInsetsCompat != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            copiedInsets = (sdkInt >= 36 ? new ViewBehavior(rootWindowInsetsCompat)
                    : sdkInt >= 35 ? new ActiveState(rootWindowInsetsCompat)
                    : sdkInt >= 34 ? new InsetsApplier(rootWindowInsetsCompat)
                    : sdkInt >= 31 ? new ErrorWrapper(rootWindowInsetsCompat)
                    : sdkInt >= 30 ? new EventLogger(rootWindowInsetsCompat)
                    : sdkInt >= 29 ? new WindowInsetsBuilderImpl(rootWindowInsetsCompat)
                    : new WindowInsetsImpl(rootWindowInsetsCompat)).build();
        } else {
            // Without root insets the baseline is filled lazily on the first laid-out pass below.
            copiedInsets = null;
        }
        this.lastInsets = copiedInsets;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Before the view is laid out, insets are only recorded as the new baseline and no
        // animation starts.
        if (!view.isLaidOut()) {
            this.lastInsets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view);
            // When a tag is stored under tag_on_apply_window_listener the insets are returned
            // unchanged; otherwise they go to the view's default onApplyWindowInsets. Every exit
            // below uses the same rule.
            return view.getTag(R.id.tag_on_apply_window_listener) != null ? windowInsets : view.onApplyWindowInsets(windowInsets);
        }
        WindowInsetsCompat windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view);
        WindowInsetsCompat windowInsetsCompat2 = this.lastInsets;
        if (windowInsetsCompat2 == null) {
            WeakHashMap weakHashMap = ViewHelper.viewHelpers;
            windowInsetsCompat2 = RootWindowInsetsHelper.getRootWindowInsetsCompat(view);
            this.lastInsets = windowInsetsCompat2;
        }
        if (windowInsetsCompat2 == null) {
            this.lastInsets = windowInsetsCompat;
            return view.getTag(R.id.tag_on_apply_window_listener) != null ? windowInsets : view.onApplyWindowInsets(windowInsets);
        }
        InsetsAnimationCompatCallback callback = LegacyInsetsAnimation.getListener(view);
        // If the registered callback was already given exactly these insets, no animation starts
        // and lastInsets is left untouched.
        if (callback != null && Objects.equals((WindowInsetsCompat) callback.dispatchedInsets, windowInsetsCompat)) {
            return view.getTag(R.id.tag_on_apply_window_listener) != null ? windowInsets : view.onApplyWindowInsets(windowInsets);
        } else {
            int[] iArr = new int[1];
            int[] iArr2 = new int[1];
            WindowInsetsCompat windowInsetsCompat3 = this.lastInsets;
            // Collect the inset types that grew (iArr) or shrank (iArr2) since the last insets.
            for (int i2 = 1; i2 <= 512; i2 <<= 1) {
                Insets insetsForType = windowInsetsCompat.impl.getInsetsForType(i2);
                Insets insetsForType2 = windowInsetsCompat3.impl.getInsetsForType(i2);
                // i4 stays 1 unless every new edge is at most the old one; i3 stays 1 unless every
                // new edge is at least the old one. A type counts only when exactly one holds: old
                // bottom 0 and new bottom 300 give i4=1, i3=0, so the type goes into the grown
                // mask; equal insets give 0,0 and a mixed change (one edge up, one down) gives
                // 1,1, both skipped.
                int i4 = 1;
                if (insetsForType.left <= insetsForType2.left && insetsForType.top <= insetsForType2.top && insetsForType.right <= insetsForType2.right && insetsForType.bottom <= insetsForType2.bottom) {
                    i4 = 0;
                }
                int i3 = 1;
                if (insetsForType.left >= insetsForType2.left && insetsForType.top >= insetsForType2.top && insetsForType.right >= insetsForType2.right && insetsForType.bottom >= insetsForType2.bottom) {
                    i3 = 0;
                }
                if (i4 != i3) {
                    if (i4 != 0) {
                        iArr[0] = i2 | iArr[0];
                    } else {
                        iArr2[0] = i2 | iArr2[0];
                    }
                }
            }
            int i5 = iArr[0] | iArr2[0];
            // No type grew or shrank cleanly, so the baseline moves on without any animation.
            if (i5 == 0) {
                this.lastInsets = windowInsetsCompat;
                return view.getTag(R.id.tag_on_apply_window_listener) != null ? windowInsets : view.onApplyWindowInsets(windowInsets);
            }
            // Interpolator by priority: bit 8 grown, bit 8 shrunk, then any of bits 1, 2, 4 or 512
            // (mask 519) grown, then shrunk; otherwise none.
            Interpolator interpolator = (iArr[0] & 8) != 0 ? LegacyInsetsAnimation.imeInterpolator
                    : (iArr2[0] & 8) != 0 ? LegacyInsetsAnimation.HIDE_IME_INTERPOLATOR
                    : (iArr[0] & 519) != 0 ? LegacyInsetsAnimation.SHOW_BARS_INTERPOLATOR
                    : (iArr2[0] & 519) != 0 ? LegacyInsetsAnimation.HIDE_BARS_INTERPOLATOR : null;
            // Duration is 160 ms when bit 8 is among the changed types, else 250 ms; e.g. mask 8|1
            // gives 160 and mask 1 gives 250.
            InsetsAnimationCompat animationState = new InsetsAnimationCompat(i5, interpolator, (i5 & 8) != 0 ? 160L : 250L);
            animationState.impl.setProgress(0.0f);
            ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(animationState.impl.getDuration());
            Insets insetsForType3 = windowInsetsCompat.impl.getInsetsForType(i5);
            Insets insetsForType4 = windowInsetsCompat3.impl.getInsetsForType(i5);
            // Holds the per-edge minimum and maximum of old and new insets over all changed types;
            // e.g. old bottom 0 and new bottom 300 give lower 0 and upper 300.
            TaggedHolder range = new TaggedHolder(Insets.of(Math.min(insetsForType3.left, insetsForType4.left), Math.min(insetsForType3.top, insetsForType4.top), Math.min(insetsForType3.right, insetsForType4.right), Math.min(insetsForType3.bottom, insetsForType4.bottom)), Insets.of(Math.max(insetsForType3.left, insetsForType4.left), Math.max(insetsForType3.top, insetsForType4.top), Math.max(insetsForType3.right, insetsForType4.right), Math.max(insetsForType3.bottom, insetsForType4.bottom)), (byte) 15);
            // Start is dispatched before the animator is even scheduled, so callbacks see it ahead
            // of any progress update.
            LegacyInsetsAnimation.dispatchStart(view, animationState, windowInsetsCompat, false);
            duration.addUpdateListener(new InsetsAnimationUpdater(animationState, windowInsetsCompat, windowInsetsCompat3, i5, view));
            duration.addListener(new InsetsAnimationEndListener(animationState, view));
            OneShotPreDrawListener.add(view, new AnimationStartTask(view, animationState, range, duration));
            // The target insets become the baseline while the animation is still running, so the
            // next pass compares against them rather than the starting state.
            this.lastInsets = windowInsetsCompat;
            return view.getTag(R.id.tag_on_apply_window_listener) != null ? windowInsets : view.onApplyWindowInsets(windowInsets);
        }
    }
}
