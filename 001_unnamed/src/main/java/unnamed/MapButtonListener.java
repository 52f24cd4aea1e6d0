/*
 * Turns a tap on one of the map screen's buttons into an action, chosen by the kind fixed at
 * construction. The two zoom kinds drive the fragment's current MapView through its controller.
 * The two fit kinds hand the work to the fragment's fitBounds, whose flag picks between online
 * markers only and all markers.
 */
package unnamed;

import android.view.View;

import org.osmdroid.api.IMapController;
import org.osmdroid.views.MapView;

/**
 * The map screen's buttons. Kind 0 zooms in, 1 zooms out, 2 fits every marker and 3 fits the
 * online markers only.
 */
public final class MapButtonListener implements View.OnClickListener {
    public final MapFragment fragment;
    public final byte kind;

    public MapButtonListener(MapFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            case 1: {
                // The map view is read from the fragment at click time, not stored here, so a tap
                // acts on whatever map the fragment holds at that moment; while it holds none,
                // zoom taps do nothing.
                MapView map = this.fragment.mapView;
                if (map == null) {
                    return;
                }
                IMapController controller = map.getController();
                if (this.kind == 0) {
                    controller.zoomIn();
                } else {
                    controller.zoomOut();
                }
                return;
            }
            case 2:
                this.fragment.fitBounds(false);
                return;
            case 3:
                this.fragment.fitBounds(true);
                return;
            // Any kind other than 0 to 3 reaches Errors.noWhenBranchMatched instead of being
            // silently ignored.
            default:
                Errors.noWhenBranchMatched();
        }
    }
}
