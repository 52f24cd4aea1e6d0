/*
 * AnchoredLayoutParams with gravity and position fields. Only the width/height constructor sets
 * gravity to -1; the other constructors leave it at the field default, 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class StackLayoutParams extends AnchoredLayoutParams {
    public int gravity;
    public int position;

    public StackLayoutParams(int width, int height) {
        super(width, height);
        this.gravity = -1;
        this.position = 0;
    }

    public StackLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public StackLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
