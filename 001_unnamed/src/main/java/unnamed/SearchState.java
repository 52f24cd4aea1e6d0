package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

/**
 * The search typed in the panel shown over the radio face. The first commit names only
 * consumeBack() (back on the activity, BackPressCallback kind 1); taken here as: a non-empty search box
 * of that panel is cleared first, and only a later back closes the panel.
 */
public final class SearchState {
    public final RadioActivity activity;

    public SearchState(RadioActivity activity) {
        this.activity = activity;
    }

    /** Clears the overlay panel's search text; true when there was some (back is then consumed). */
    public final boolean consumeBack() {
        View overlay = this.activity.contentOverlay;
        TextView search = overlay != null ? overlay.findViewById(R.id.input_search) : null;
        if (search == null || search.length() == 0) {
            return false;
        }
        search.setText("");
        return true;
    }
}
