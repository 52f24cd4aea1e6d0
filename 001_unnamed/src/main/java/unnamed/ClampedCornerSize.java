/*
 * Supplies a Material corner size capped by the shape's bounds, with equality and hashing based on
 * the radius alone.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class ClampedCornerSize implements CornerSize {
    public final float radius;

    public ClampedCornerSize(float radius) {
        this.radius = radius;
    }

    @Override public float getCornerSize(RectF rectF) {
        // The upper bound is half the shorter side; for a 100 by 40 rectangle it is 20.
        float min = Math.min(rectF.width() / 2.0f, rectF.height() / 2.0f);
        return AppConfig.clamp(radius, 0.0f, min);
    }

    @Override
    public boolean equals(Object object) {
        boolean bl = true;
        boolean bl2;
        if (this == object) {
            bl2 = bl;
            return bl2;
        }
        bl2 = object instanceof ClampedCornerSize;
        if (!bl2) {
            return false;
        }
        ClampedCornerSize other = (ClampedCornerSize)object;
        // Compared with !=, so a NaN radius matches no other instance and equals itself only
        // through the identity check.
        if (radius != other.radius) {
            bl = false;
        }
        return bl;
    }

    @Override
    public int hashCode() {
        Float f = radius;
        int n = Arrays.hashCode(new Object[]{f});
        return n;
    }
}
