package unnamed;

import android.os.Bundle;

/**
 * Kind 0 matches the connect dialog's added reflector with this number (the number is kept in
 * noradId). Otherwise it builds the screen for one satellite when the router opens it: kind 1 its pass list
 * ("sat_passes"), kind 2 its map ("sat_map"). The arguments carry the NORAD id and, when the
 * router has one, the observer as latitude, longitude, altitude.
 */
public final class Marker implements Transform {
    public final int noradId;
    public final byte kind;

    public Marker(int noradId, byte kind) {
        this.noradId = noradId;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        if (this.kind == 0) {
            // A reflector added in the connect dialog (AppConfig.addEntry): number first, prefix second.
            return ((Integer) ((Pair2) value).first).intValue() == this.noradId;
        }
        ObserverPosition position = (ObserverPosition) value;
        Bundle arguments = new Bundle();
        arguments.putInt("norad_id", this.noradId);
        if (position != null && this.kind == 2) {
            arguments.putDoubleArray("observer", new double[]{position.latDeg, position.lngDeg, position.altM});
        } else if (position != null) {
            // The passes screen reads the observer as three doubles (getObserverLocation).
            arguments.putDouble("observer_lat", position.latDeg);
            arguments.putDouble("observer_lng", position.lngDeg);
            arguments.putDouble("observer_alt", position.altM);
        }
        Fragment2 fragment = this.kind == 2 ? new SatelliteMapFragment() : new SatellitePassesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
