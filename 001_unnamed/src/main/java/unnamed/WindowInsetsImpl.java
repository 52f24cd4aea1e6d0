package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;

import androidx.core.graphics.Insets;

/**
 * Builder for levels below API 29, which have no platform builder: it replaces the system window
 * insets on a platform WindowInsets and keeps the stable insets aside.
 */
public final class WindowInsetsImpl extends InsetsBuilder {
    public WindowInsets platformInsets;
    public Insets stableInsets;

    public WindowInsetsImpl() {
        this.platformInsets = newPlatformInsets();
    }

    public WindowInsetsImpl(WindowInsetsCompat insets) {
        super(insets);
        this.platformInsets = insets.toWindowInsets();
    }

    /**
     * Empty platform insets through the hidden WindowInsets(Rect) constructor; null when the
     * platform has none.
     */
    public static WindowInsets newPlatformInsets() {
        try {
            Constructor<WindowInsets> constructor = WindowInsets.class.getConstructor(Rect.class);
            return constructor.newInstance(new Rect());
        } catch (ReflectiveOperationException e) {
            Logger.log('I', "WindowInsetsCompat", "Could not create WindowInsets: " + e);
            return null;
        }
    }

    @Override
    public WindowInsetsCompat build() {
        applyPending();
        WindowInsetsCompat result = WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets, null);
        result.impl.setInsetsArray(this.insetsByType);
        result.impl.setStableInsets(this.stableInsets);
        return result;
    }

    @Override
    public void setPrimary(Insets insets) {
        WindowInsets platform = this.platformInsets;
        if (platform != null) {
            this.platformInsets = platform.replaceSystemWindowInsets(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    @Override
    public void applySecondary(Insets insets) {
        this.stableInsets = insets;
    }
}
