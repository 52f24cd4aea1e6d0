package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public final class ExactHeightFrameLayout extends FrameLayout {
    // An AT_MOST height constraint is measured as EXACTLY with the same size.
    @Override
    public final void onMeasure(int i, int i2) {
        int mode = MeasureSpec.getMode(i2);
        int size = MeasureSpec.getSize(i2);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST. UNSPECIFIED and EXACTLY specs pass through
        // unchanged.
        if (mode == Integer.MIN_VALUE) {
            i2 = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(i, i2);
    }

    public ExactHeightFrameLayout(Context context) {
        super(context);
    }
}
