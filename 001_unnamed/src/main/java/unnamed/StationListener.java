package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The part of the repeater screen's host that RadioFragment finds through
 * RadioActivity.findComponent: it closes the overlay the list was opened in.
 */
public class StationListener {
    public final RadioActivity context;

    public StationListener(RadioActivity context) {
        this.context = context;
    }
}
