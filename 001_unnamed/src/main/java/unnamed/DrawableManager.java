package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.TintInfo;

public final class DrawableManager {
    public static DrawableManager INSTANCE;
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
    public ResourceManagerInternal resourceManager;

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
        return ResourceManagerInternal.getPorterDuffColorFilter(color, tintMode);
    }

    /**
     * Repeated calls are harmless. The shared resource manager gets appcompat's own tint hooks.
     */
    public static synchronized void init() {
        if (INSTANCE == null) {
            (INSTANCE = new DrawableManager()).resourceManager = ResourceManagerInternal.get();
            AppCompatDrawableManager.preload();
        }
    }

    /**
     * Synchronized, so all loads go through the one provider in turn.
     */
    public final synchronized Drawable getDrawable(Context context, int resId) {
        return resourceManager.getDrawable(context, resId);
    }

    /**
     * Tints the drawable for the given state: the tint's list colour for that state in its mode,
     * or no colour filter when the tint sets neither.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        int[] drawableState = drawable.getState();
        if (drawable.mutate() != drawable) {
            return;
        }
        // A stateful layer drawable is reset so its layers pick up the state again.
        if (drawable instanceof LayerDrawable && drawable.isStateful()) {
            drawable.setState(new int[0]);
            drawable.setState(drawableState);
        }
        if (tint.mHasTintList || tint.mHasTintMode) {
            android.content.res.ColorStateList list = tint.mHasTintList ? tint.mTintList : null;
            PorterDuff.Mode mode = tint.mHasTintMode ? tint.mTintMode : DEFAULT_TINT_MODE;
            drawable.setColorFilter(list == null || mode == null ? null
                    : getColorFilter(list.getColorForState(state, 0), mode));
        } else {
            drawable.clearColorFilter();
        }
    }
}
