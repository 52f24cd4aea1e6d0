package unnamed;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Insets backed by platform WindowInsets (the lowest level that has them). Besides the platform
 * insets it keeps what the root view adds: the root's insets, the overriding insets by type bit,
 * the visible insets of the root view (displayCutoutCompat) and the system UI visibility flags
 * (cachedInsets).
 */
public class WindowInsetsBase extends WindowInsetsCompatImpl {
    public final WindowInsets platformInsets;
    public Insets systemWindowInsets;
    public Insets[] insetsArray;
    public WindowInsetsCompat rootInsets;
    /** The visible insets of the root view. */
    public Insets displayCutoutCompat;
    /** The window's system UI visibility flags. */
    public int cachedInsets;

    public WindowInsetsBase(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    /**
     * Two visibilities count as equal when they hide the same bars (fullscreen 4, hide
     * navigation 2).
     */
    public static boolean insetsEqual(int visibility, int otherVisibility) {
        return (visibility & 6) == (otherVisibility & 6);
    }

    @Override
    public boolean isRound() {
        return this.platformInsets.isRound();
    }

    /** Read once from the platform insets, then cached. */
    @Override
    public Insets getSystemInsets() {
        if (this.systemWindowInsets == null) {
            WindowInsets insets = this.platformInsets;
            this.systemWindowInsets = Insets.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return this.systemWindowInsets;
    }

    /**
     * The union of the insets of every type bit in the mask: status bars (1) take the top of the
     * system window insets unless the window is fullscreen (flag 4), navigation bars (2) the other
     * sides unless hidden (flag 2); gestures (16, 32), tappable elements (64) and the display
     * cutout (128) come from their own getters. An overriding value set for a type wins.
     */
    @Override
    public Insets getInsetsForType(int typeMask) {
        Insets result = Insets.NONE;
        for (int bit = 1; bit <= 512; bit <<= 1) {
            if ((typeMask & bit) == 0) {
                continue;
            }
            Insets[] overridden = this.insetsArray;
            int index = Integer.numberOfTrailingZeros(bit);
            Insets forType;
            if (overridden != null && overridden[index] != null) {
                forType = overridden[index];
            } else {
                Insets system = getSystemInsets();
                switch (bit) {
                    case 1:
                        forType = (this.cachedInsets & 4) != 0 ? Insets.NONE : Insets.of(0, system.top, 0, 0);
                        break;
                    case 2:
                        forType = (this.cachedInsets & 2) != 0 ? Insets.NONE : Insets.of(system.left, 0, system.right, system.bottom);
                        break;
                    case 16:
                        forType = getSystemGestureInsets();
                        break;
                    case 32:
                        forType = getMandatorySystemInsets();
                        break;
                    case 64:
                        forType = getTappableElementInsets();
                        break;
                    case 128:
                        androidx.core.view.DisplayCutoutCompat cutout = getDisplayCutout();
                        forType = cutout != null ? Insets.of(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom()) : Insets.NONE;
                        break;
                    default:
                        forType = Insets.NONE;
                        break;
                }
            }
            result = Insets.max(result, forType);
        }
        return result;
    }

    @Override
    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        InsetsBuilder builder = new WindowInsetsImpl(WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets, null));
        builder.setPrimary(WindowInsetsCompat.insetInsets(getSystemInsets(), left, top, right, bottom));
        builder.applySecondary(WindowInsetsCompat.insetInsets(getStableInsets(), left, top, right, bottom));
        return builder.build();
    }

    @Override
    public void setInsetsArray(Insets[] insetsArray) {
        this.insetsArray = insetsArray;
    }

    @Override
    public void setRootInsets(WindowInsetsCompat rootInsets) {
        this.rootInsets = rootInsets;
    }

    @Override
    public void setVisibility(int visibility) {
        this.cachedInsets = visibility;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        WindowInsetsBase other = (WindowInsetsBase) obj;
        return java.util.Objects.equals(this.displayCutoutCompat, other.displayCutoutCompat) && insetsEqual(this.cachedInsets, other.cachedInsets);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
