package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class DrawableManager {
    public static DrawableManager INSTANCE;
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
    public DrawableProvider resourceManager;

    /**
     * Synchronizing on the class ensures concurrent first calls create only one instance.
     */
    public static synchronized DrawableManager get() {
        if (INSTANCE == null) {
            init();
        }
        return INSTANCE;
    }

    /**
     * SRC_IN is the default mode for callers without their own.
     */
    public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode tintMode) {
        return DrawableProvider.createColorFilter(color, tintMode);
    }

    /**
     * Repeated calls are harmless. Hooks are set under the provider's own lock.
     */
    public static synchronized void init() {
        if (INSTANCE == null) {
            (INSTANCE = new DrawableManager()).resourceManager = DrawableProvider.createDefault();
            DrawableProvider provider = INSTANCE.resourceManager;
            UpdateController hooks = new UpdateController((byte) 0);
            synchronized (provider) {
                provider.hooks = hooks;
            }
        }
    }

    /**
     * Synchronized, so all loads go through the one provider in turn.
     */
    public final synchronized Drawable getDrawable(Context context, int resId) {
        return resourceManager.loadDrawable(context, resId);
    }
}
