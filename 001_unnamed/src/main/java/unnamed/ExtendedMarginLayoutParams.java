/*
 * Margin layout parameters extended with a gravity, which starts at 0 (no gravity), and a byte
 * state flag; the copy constructor carries gravity across but not stateFlag.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedMarginLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity = 0;

    public byte stateFlag;

    public ExtendedMarginLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ExtendedMarginLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Copies the margins through the superclass and gravity here; stateFlag starts at its default
     * of 0.
     */
    public ExtendedMarginLayoutParams(ExtendedMarginLayoutParams source) {
        super(source);
        this.gravity = source.gravity;
    }

    public ExtendedMarginLayoutParams(int n, int n2) {
        super(n, n2);
    }
}
