package unnamed;

import android.hardware.GeomagneticField;
import android.view.View;

/**
 * The satellite tracker's value suppliers, one per kind: kind 0 the radio activity hosting the
 * tracker (the status poller reads the radio state from it), kind 1 whether the radio status is
 * shown (while auto-tune is engaged), kind 6 the display the tracker's view is on (the display
 * listener re-picks the compass axes when it rotates), kind 5 whether the status bar may stop
 * keying on its own (while the tracker is hidden), kind 7 the magnetic declination in degrees at
 * the observer (the compass adds it to the magnetic heading; 0 without an observer).
 */
public final class Provider implements Task {
    public final PassPrefs fragment;
    public final byte kind;

    public Provider(PassPrefs fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                SatelliteController controller = fragment.controller;
                return controller != null ? ((SatelliteControllerImpl) controller).activity : null;
            }
            case 1:
                return Boolean.valueOf(fragment.isTuneEngaged());
            case 5:
                return Boolean.valueOf(fragment.isHidden());
            case 7: {
                ObserverPosition observer = fragment.observer;
                if (observer == null) {
                    return Double.valueOf(0.0);
                }
                GeomagneticField field = new GeomagneticField((float) observer.latDeg, (float) observer.lngDeg,
                        (float) observer.altM, System.currentTimeMillis());
                return Double.valueOf(field.getDeclination());
            }
            case 6: {
                View view = fragment.getView();
                return view != null ? view.getDisplay() : null;
            }
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
