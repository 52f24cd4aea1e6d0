package unnamed;

import android.view.View;

import java.util.List;

/**
 * Put on a chip group laid out with no width yet (GradientOrTintHolder.setChips): at the first
 * layout it removes itself and fits the chips again, now that the width is known. Kind 0 is the
 * only kind.
 */
public final class ChipLayoutListener implements View.OnLayoutChangeListener {
    public final GradientOrTintHolder holder;
    public final List list;
    public final byte kind;

    public ChipLayoutListener(GradientOrTintHolder holder, List list, byte kind) {
        this.holder = holder;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        this.holder.setChips(this.list);
    }
}
