package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The part of the repeater screen's host that RadioFragment finds through
 * RadioActivity.findComponent: it closes the overlay the list was opened in, and takes the
 * station the user picked.
 */
public class StationListener {
    public final RadioActivity activity;

    public StationListener(RadioActivity activity) {
        this.activity = activity;
    }

    /** A station picked from the list: the talkgroup choice for it opens on the host. */
    public void onStationSelected(RepeaterEntry station) {
        RadioUtils.showTalkgroupDialog(activity, station);
    }
}
