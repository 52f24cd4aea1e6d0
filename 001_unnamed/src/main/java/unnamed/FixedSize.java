/*
 * Corner size that ignores the bounds and always returns the same pixel value. equals compares the
 * floats with ==, and toString prints the value followed by px, for example 8.0px.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class FixedSize implements CornerSize {
    public final float sizePx;

    public FixedSize(float sizePx) {
        this.sizePx = sizePx;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        return this.sizePx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FixedSize) {
            return this.sizePx == ((FixedSize) obj).sizePx;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.sizePx)});
    }

    @Override
    public final String toString() {
        return this.sizePx + "px";
    }
}
