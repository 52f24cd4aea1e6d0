package unnamed;

import android.view.View;

/**
 * The accessibility dismiss command of a swipeable view: performing it swipes the view away; true
 * when the view could be dismissed.
 */
public interface SwipeCallback extends ActionSpan {
    boolean swipeAway(View view);

    @Override
    default boolean onClick(View view) {
        return swipeAway(view);
    }
}
