/*
 * Per-frame update listener that drives a FloatingActionButton transition, interpolating alpha,
 * scale and an image translation from start to end values by the animator's fraction. The
 * translation is written to the host and applied into one shared Matrix, which is then set as the
 * button's image matrix on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.animation.AnimationUtils;

public final class FabTransitionUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FabHost host;

    public final float startAlpha;

    public final float endAlpha;

    public final float startScaleX;

    public final float endScaleX;

    public final float startScaleY;

    public final float startTranslation;

    public final float endTranslation;

    /**
     * Reused on every frame: applyTranslation writes into it before it is handed to
     * setImageMatrix.
     */
    public final Matrix matrix;

    public FabTransitionUpdater(FabHost host, float startAlpha, float endAlpha, float startScaleX, float endScaleX, float startScaleY, float startTranslation, float endTranslation, Matrix matrix) {
        this.host = host;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.startScaleX = startScaleX;
        this.endScaleX = endScaleX;
        this.startScaleY = startScaleY;
        this.startTranslation = startTranslation;
        this.endTranslation = endTranslation;
        this.matrix = matrix;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, which are read here as the fraction from 0 to 1;
        // any other value type fails the cast.
        float fraction = (Float) animation.getAnimatedValue();
        FabHost host = this.host;
        FloatingActionButton fab = host.fab;
        // Alpha finishes within the first fifth of the animation. With alpha going from 0 to 1, a
        // fraction of 0.1 gives 0.5, and any fraction from 0.2 on gives 1.
        fab.setAlpha(AnimationUtils.lerp(this.startAlpha, this.endAlpha, 0.0F, 0.2F, fraction));
        fab.setScaleX(AnimationUtils.lerp(this.startScaleX, this.endScaleX, fraction));
        fab.setScaleY(AnimationUtils.lerp(this.startScaleY, this.endScaleX, fraction));
        host.translation = AnimationUtils.lerp(this.startTranslation, this.endTranslation, fraction);
        float translation = AnimationUtils.lerp(this.startTranslation, this.endTranslation, fraction);
        Matrix matrix = this.matrix;
        host.applyTranslation(translation, matrix);
        fab.setImageMatrix(matrix);
    }
}
