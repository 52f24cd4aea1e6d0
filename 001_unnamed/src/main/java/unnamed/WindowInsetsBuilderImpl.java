/*
 * Builds WindowInsetsCompat through a platform WindowInsets.Builder. Each setter converts its
 * Insets to the platform form and forwards it to the matching builder call. build first flushes
 * pending values, then builds and wraps the platform insets. It then copies the per-type insets
 * array and the rect lists held by InsetsBuilder into the wrapper's impl.
 */
package unnamed;

import android.view.WindowInsets;
import androidx.core.graphics.Insets;

public class WindowInsetsBuilderImpl extends InsetsBuilder {
    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderImpl() {
        this.builder = ApiCompat.newInsetsBuilder();
    }

    /**
     * Seeds the builder from the given insets' platform object when there is one, and otherwise
     * starts from an empty builder.
     */
    public WindowInsetsBuilderImpl(WindowInsetsCompat insets) {
        super(insets);
        WindowInsets impl = insets.toWindowInsets();
        this.builder = impl != null ? WindowInsetsBuilderHelper.newBuilder(impl) : ApiCompat.newInsetsBuilder();
    }

    @Override // unnamed.InsetsBuilder
    public WindowInsetsCompat build() {
        // Pending values must reach the builder before it builds, or they would be missing from
        // the result.
        applyPending();
        WindowInsetsCompat wrapper = WindowInsetsCompat.toWindowInsetsCompat(this.builder.build(), null);
        // These stored values are set on the wrapper after the platform build, and the display
        // cutout is cleared to null.
        wrapper.impl.setInsetsArray(this.insetsByType);
        wrapper.impl.setDisplayCutout(null);
        wrapper.impl.setBoundingRects(this.boundingRects);
        wrapper.impl.setCutoutRects(this.safeRects);
        return wrapper;
    }

    @Override // unnamed.InsetsBuilder
    public void setTypeA(Insets insets) {
        WindowInsetsBuilderHelper.setMandatorySystemGestureInsets(this.builder, insets.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilder
    public void applySecondary(Insets insets) {
        WindowInsetsBuilderHelper.setStableInsets(this.builder, insets.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilder
    public void setTypeB(Insets insets) {
        WindowInsetsBuilderHelper.setSystemGestureInsets(this.builder, insets.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilder
    public void setPrimary(Insets insets) {
        WindowInsetsBuilderHelper.setSystemWindowInsets(this.builder, insets.toPlatformInsets());
    }

    @Override // unnamed.InsetsBuilder
    public void setTypeC(Insets insets) {
        WindowInsetsBuilderHelper.setTappableElementInsets(this.builder, insets.toPlatformInsets());
    }
}
