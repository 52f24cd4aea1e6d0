package unnamed;

import android.os.Bundle;

/**
 * Builds the tracker screen ("sat_tracker") for one satellite when the router opens it. The
 * arguments carry the NORAD id, the start of the pass to show (0 for none) and, when the router
 * has one, the observer as latitude, longitude, altitude.
 */
public final class TrackerRequest implements Transform {
    public final int noradId;
    public final long passAosMillis;

    public TrackerRequest(int noradId, long passAosMillis) {
        this.noradId = noradId;
        this.passAosMillis = passAosMillis;
    }

    @Override
    public final Object apply(Object value) {
        ObserverPosition position = (ObserverPosition) value;
        Bundle arguments = new Bundle();
        arguments.putInt("norad_id", this.noradId);
        arguments.putLong("target_pass_aos_ms", this.passAosMillis);
        if (position != null) {
            arguments.putDoubleArray("observer", new double[]{position.latDeg, position.lngDeg, position.altM});
        }
        PassPrefs fragment = new PassPrefs();
        fragment.setArguments(arguments);
        return fragment;
    }
}
