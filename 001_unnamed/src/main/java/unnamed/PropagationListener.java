package unnamed;

import com.tordavio.radio.RadioActivity;

/**
 * The propagation screen's link to the activity it is attached to (PropagationFragment.listener):
 * its buttons close the screen through the host and ask the host for the location permission.
 */
public final class PropagationListener {
    public final RadioActivity host;

    public PropagationListener(RadioActivity host) {
        this.host = host;
    }
}
