package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Iterator;
import java.util.List;

/**
 * The face's deferred row check: once a status row has been laid out, it stacks the row
 * (vertical) when the widest sample value does not fit beside the label. It runs once.
 */
public final class MeasureOnLayoutListener implements View.OnLayoutChangeListener {
    public final LinearLayout row;
    public final List samples;
    public final byte kind;

    public MeasureOnLayoutListener(LinearLayout row, List samples, byte kind) {
        this.row = row;
        this.samples = samples;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        LinearLayout row = this.row;
        View label = row.getChildAt(0);
        TextView value = row.getChildAt(1) instanceof TextView ? (TextView) row.getChildAt(1) : null;
        if (label == null || value == null) {
            return;
        }
        Iterator it = samples.iterator();
        Float widest = !it.hasNext() ? null : Float.valueOf(value.getPaint().measureText((String) it.next()));
        while (it.hasNext()) {
            widest = Float.valueOf(Math.max(widest.floatValue(), value.getPaint().measureText((String) it.next())));
        }
        if (widest != null && widest.floatValue() + (value.getPaddingEnd() + value.getPaddingStart()) + label.getWidth() > row.getWidth()) {
            row.setOrientation(1);
        }
    }
}
