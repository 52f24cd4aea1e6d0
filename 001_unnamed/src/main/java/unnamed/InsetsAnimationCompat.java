/*
 * Chooses an insets-animation implementation by API level. From API 30 it wraps a platform
 * WindowInsetsAnimation, and below that it builds a legacy object from the same type mask,
 * interpolator and duration. setCallback follows the same split: it installs a platform callback
 * on API 30 and later, or otherwise a listener attached to the view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InsetsAnimationCompat {
    public AnimationStep impl;

    public InsetsAnimationCompat(int i, Interpolator interpolator, long j) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new PlatformInsetsAnimation(ApiOutlines.newWindowInsetsAnimation(i, interpolator, j));
        } else {
            this.impl = new LegacyInsetsAnimation(i, interpolator, j);
        }
    }

    public static void setCallback(View view, InsetsAnimationCompatCallback transitionCallback2) {
        if (Build.VERSION.SDK_INT >= 30) {
            view.setWindowInsetsAnimationCallback(new InsetsAnimationCallback(transitionCallback2));
            return;
        }
        PathInterpolator pathInterpolator = LegacyInsetsAnimation.imeInterpolator;
        InsetsAnimationListener insetsAnimationListener = new InsetsAnimationListener(view, transitionCallback2);
        // Below API 30 the listener is stored as a view tag so it can be looked up later. It
        // becomes the view's apply-insets listener only when neither of the two other tags is set.
        view.setTag(2131297037, insetsAnimationListener);
        if (view.getTag(2131297027) == null && view.getTag(2131297028) == null) {
            view.setOnApplyWindowInsetsListener(insetsAnimationListener);
        }
    }
}
