/*
 * Layout parameters that add a single mutable anchorInfo field to AnchoredLayoutParams. Each
 * constructor only passes its arguments to the matching superclass constructor, so anchorInfo
 * starts as null.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PanelLayoutParams extends AnchoredLayoutParams {
    public TimingStats anchorInfo;

    public PanelLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public PanelLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PanelLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public PanelLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
