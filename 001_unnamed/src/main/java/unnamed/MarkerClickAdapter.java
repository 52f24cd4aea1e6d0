package unnamed;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/** Runs a map marker's click task; the task's Boolean says whether the click was handled. */
public final class MarkerClickAdapter implements Marker.OnMarkerClickListener {
    public final Task onClick;

    public MarkerClickAdapter(Task onClick) {
        this.onClick = onClick;
    }

    @Override
    public final boolean onMarkerClick(Marker marker, MapView mapView) {
        return (Boolean) this.onClick.call();
    }
}
