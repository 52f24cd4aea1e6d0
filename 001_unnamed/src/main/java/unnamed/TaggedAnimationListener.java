/*
 * Serves two animations through one update listener, chosen by tag. Tag 0 copies each animated
 * elevation value onto an app bar's background drawables. Every other tag makes an animated
 * drawable redraw on each frame, but only while its settings allow it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class TaggedAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object payload;
    public final Object target;
    public final byte tag;

    /**
     * Argument order matters: obj is stored as target and obj2 as payload, and each branch casts
     * them to different types.
     */
    public TaggedAnimationListener(Object obj, Object obj2, byte b) {
        this.tag = b;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        byte b = this.tag;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (b) {
            case 0:
                AppBarLayout appBarLayout = (AppBarLayout) obj2;
                ElevatedShapeDrawable shapeDrawable = (ElevatedShapeDrawable) obj;
                int i = AppBarLayout.A;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The animated value must be a Float. It is set on the payload drawable and also
                // on the app bar's own drawable when that is the same elevated type, so both show
                // the same elevation each frame.
                shapeDrawable.setElevation(floatValue);
                Drawable drawable = appBarLayout.w;
                if (drawable instanceof ElevatedShapeDrawable) {
                    ((ElevatedShapeDrawable) drawable).setElevation(floatValue);
                }
                Iterator it = appBarLayout.q.iterator();
                if (it.hasNext()) {
                    it.next().getClass();
                    Errors.fail();
                    return;
                }
                Iterator it2 = appBarLayout.r.iterator();
                if (it2.hasNext()) {
                    it2.next().getClass();
                    Errors.fail();
                    return;
                }
                return;
            default:
                Drawable drawable2 = (AnimationDriver) obj2;
                PassSettings passSettings = (PassSettings) obj;
                // The redraw happens only when the settings are enabled, the state is non-zero and
                // the drawable is visible. A hidden or inactive drawable is never invalidated,
                // which avoids needless work on every frame.
                if (passSettings.isEnabledFor(true) && passSettings.state != 0 && drawable2.isVisible()) {
                    drawable2.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
