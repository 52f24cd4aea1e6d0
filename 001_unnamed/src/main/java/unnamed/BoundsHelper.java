package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

/**
 * Builds the platform bounds of an insets animation from its lower and upper insets.
 */
public final class BoundsHelper {
    private BoundsHelper() {
    }

    /**
     * Loads the platform Bounds class ahead of create, so the API 30 class is resolved here.
     */
    public static void prepare() {
        WindowInsetsAnimation.Bounds.class.getName();
    }

    public static WindowInsetsAnimation.Bounds create(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
