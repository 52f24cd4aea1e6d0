package unnamed;

import android.view.View;

/**
 * Keeps a view moved by topOffset and leftOffset from where its last layout put it
 * (layoutTop, layoutLeft).
 */
public final class ViewOffsetState {
    public View view;
    public int layoutTop;
    public int layoutLeft;
    public int topOffset;
    public int leftOffset;

    /** Moves the view so it sits at its layout position plus the offsets. */
    public final void applyOffsets() {
        View view = this.view;
        view.offsetTopAndBottom(this.topOffset - (view.getTop() - this.layoutTop));
        view.offsetLeftAndRight(this.leftOffset - (view.getLeft() - this.layoutLeft));
    }
}
