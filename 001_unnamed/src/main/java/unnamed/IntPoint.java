/*
 * Holds a mutable integer point with an upper-bound check, component-wise addition and a setter
 * from a view's left and top edges.
 */
package unnamed;

import android.view.View;

public final class IntPoint {
    public int x;
    public int y;

    public final boolean isWithinLimits() {
        // Only upper bounds are checked, so negative values pass. (1048576, 40000) passes, while
        // (1048577, 0) fails.
        return x <= 1048576 && y <= 40000;
    }

    public final IntPoint plus(IntPoint other) {
        return new IntPoint(x + other.x, y + other.y);
    }

    public final void readFromView(BaseViewHolder callback) {
        View view = callback.itemView;
        this.x = view.getLeft();
        this.y = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public IntPoint() {
    }
}
