package unnamed;

import com.tordavio.radio.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A call row of {@link HighlightListAdapter}: the row that is being received is highlighted,
 * either steadily ({@link #applyStatic}) or pulsing ({@link ColorBlendListener} drives
 * {@link #setSpanColor}). textViews are the row's texts with their own colours in originalColors,
 * to put back when the highlight ends; statusView is the location-source badge.
 */
public abstract class HighlightViewHolder extends BaseViewHolder implements ColorHost {
    public final TextView statusView;
    public final ArrayList textViews = new ArrayList();
    public final ArrayList originalColors = new ArrayList();
    /** 0 while the texts have their own colours, 1 once they are tinted. */
    public int tintState;
    public ValueAnimator animator;

    public HighlightViewHolder(View view) {
        super(view);
        this.statusView = (TextView) view.findViewById(R.id.row_status_badge);
        collectTexts(view);
    }

    private void collectTexts(View view) {
        if (view instanceof TextView && view != this.statusView) {
            this.textViews.add(view);
            this.originalColors.add(((TextView) view).getTextColors());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i));
            }
        }
    }

    /** Fills the row from the call; twoPane is whether the row is the selected one. */
    public abstract void bind(Transmission transmission, boolean twoPane, Context context);

    /** Refreshes only the row's timing text. */
    public abstract void bindTiming(Transmission transmission, boolean twoPane, Context context);

    /** The steady highlight: the background colour, the first text in statsColor, the others dimmer. */
    public final void applyStatic(int color, int statsColor, int statsDimColor) {
        setSpanColor(color, statsColor, statsDimColor);
    }

    @Override
    public final void setSpanColor(int color, int statsColor, int statsDimColor) {
        this.itemView.setBackgroundColor(color);
        this.tintState = 1;
        for (int i = 0; i < this.textViews.size(); i++) {
            ((TextView) this.textViews.get(i)).setTextColor(i == 0 ? statsColor : statsDimColor);
        }
    }
}
