/*
 * Steps an inset animation frame by frame. Each update feeds the animator's fraction into the
 * animation state and builds new insets from the target insets, offsetting the animated types back
 * towards the start insets. It then sends those insets to the view along with the one animation.
 * Types outside typeMask are copied unchanged.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;
import androidx.core.graphics.Insets;

/**
 * Applies the interpolated insets of a running animation to a view on every frame.
 */
public final class InsetsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsAnimationCompat state;
    public final WindowInsetsCompat insets;
    public final WindowInsetsCompat startInsets;
    public final int typeMask;
    public final View view;

    public InsetsAnimationUpdater(InsetsAnimationCompat state, WindowInsetsCompat insets, WindowInsetsCompat startInsets, int typeMask, View view) {
        this.state = state;
        this.insets = insets;
        this.startInsets = startInsets;
        this.typeMask = typeMask;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animatedFraction = animation.getAnimatedFraction();
        AnimationStep step = this.state.impl;

        step.setProgress(animatedFraction);
        float interpolatedProgress = step.getInterpolatedProgress();
        PathInterpolator interpolator = LegacyInsetsAnimation.imeInterpolator;
        WindowInsetsCompat inset = this.insets;
        // The builder class depends on the API level, and each builder is seeded with the target
        // insets.
        InsetsBuilder insetsBuilder = Build.VERSION.SDK_INT >= 36 ? new ViewBehavior(inset) : Build.VERSION.SDK_INT >= 35 ? new ActiveState(inset) : Build.VERSION.SDK_INT >= 34 ? new InsetsApplier(inset) : Build.VERSION.SDK_INT >= 31 ? new ErrorWrapper(inset) : Build.VERSION.SDK_INT >= 30 ? new EventLogger(inset) : Build.VERSION.SDK_INT >= 29 ? new WindowInsetsBuilderImpl(inset) : new WindowInsetsImpl(inset);
        // Walk every inset type bit; animated types are moved towards the start insets.
        int i10 = 1;
        while (i10 <= 512) {
            if ((this.typeMask & i10) == 0) {
                Insets insetsForType = inset.impl.getInsetsForType(i10);

                insetsBuilder.putInsets(i10, insetsForType);
            } else {
                Insets insetsForType2 = inset.impl.getInsetsForType(i10);
                Insets insetsForType3 = this.startInsets.impl.getInsetsForType(i10);
                // Each edge gets (target − start) × (1 − progress), rounded by adding 0.5 and
                // truncating. Example: target bottom 800, start 0 and progress 0.25 give 600.5, so
                // 600; at progress 1 every amount is 0. The cast truncates toward zero, so
                // negative values round upward: −2.7 + 0.5 gives −2.
                int round = (int) (((float)(insetsForType2.left - insetsForType3.left) * (1.0f - interpolatedProgress)) + 0.5d);
                int round2 = (int) (((float)(insetsForType2.top - insetsForType3.top) * (1.0f - interpolatedProgress)) + 0.5d);
                int round3 = (int) (((float)(insetsForType2.right - insetsForType3.right) * (1.0f - interpolatedProgress)) + 0.5d);
                int round4 = (int) (((float)(insetsForType2.bottom - insetsForType3.bottom) * (1.0f - interpolatedProgress)) + 0.5d);
                Insets inset2 = WindowInsetsCompat.insetInsets(insetsForType2, round, round2, round3, round4);

                insetsBuilder.putInsets(i10, inset2);
            }
            i10 <<= 1;
        }
        // Built once all ten type bits, 1 through 512, are filled.
        WindowInsetsCompat build = insetsBuilder.build();

        // The dispatch receives only this animation in its list.
        List list = Collections.singletonList(this.state);
        LegacyInsetsAnimation.dispatchProgress(this.view, build, list);
    }
}
