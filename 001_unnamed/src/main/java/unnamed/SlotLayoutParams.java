/*
 * LinearLayoutCompat layout params with extra flags and start/end margin fields. The constructors
 * only forward to the matching superclass constructor, so every added field starts at false or 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

public final class SlotLayoutParams extends LinearLayoutCompat.LayoutParams {
    public boolean expanded;
    public boolean fillParent;
    public int marginEnd;
    public int marginStart;
    public boolean visible;
    public boolean wrapping;

    public SlotLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public SlotLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlotLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
