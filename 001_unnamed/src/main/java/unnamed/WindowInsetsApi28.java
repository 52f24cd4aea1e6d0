/*
 * Insets wrapper that adds display cutout consumption, cutout conversion and value equality on top
 * of the stable-insets layer. Equality compares the platform insets, the stored cutout and the
 * cached insets, while the hash uses only the platform insets, so equal objects share a hash.
 */
package unnamed;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;
import androidx.core.view.DisplayCutoutCompat;

public class WindowInsetsApi28 extends StableInsetsWindowInsets {

    public WindowInsetsApi28(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeInsets() {
        // Returns a new compat wrapper built around platform insets with the cutout consumed,
        // leaving this object unchanged.
        WindowInsets consumeDisplayCutout = this.platformInsets.consumeDisplayCutout();
        return WindowInsetsCompat.toWindowInsetsCompat(consumeDisplayCutout, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsApi28)) {
            return false;
        }
        WindowInsetsApi28 windowInsetsApi28 = (WindowInsetsApi28) obj;
        return Objects.equals(platformInsets, windowInsetsApi28.platformInsets) && Objects.equals(displayCutoutCompat, windowInsetsApi28.displayCutoutCompat) && WindowInsetsBase.insetsEqual(cachedInsets, windowInsetsApi28.cachedInsets);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
        // No platform cutout yields null rather than an empty cutout.
        if (displayCutout == null) {
            return null;
        }
        // Copies the four safe insets into a Rect in left, top, right, bottom order; for example
        // an 80-pixel top inset gives Rect(0, 80, 0, 0), and the cutout's bounding rects are kept.
        return new DisplayCutoutCompat(new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom()), displayCutout.getBoundingRects());
    }

    @Override
    public int hashCode() {
        return platformInsets.hashCode();
    }
}
