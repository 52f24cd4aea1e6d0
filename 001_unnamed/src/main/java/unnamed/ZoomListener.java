/*
 * Keeps a MapFragment reference and adds no overrides to MapAdapter.
 */
package unnamed;

import org.osmdroid.events.MapAdapter;

public final class ZoomListener extends MapAdapter {
    public final MapFragment holder;

    public ZoomListener(MapFragment mapFragment) {
        this.holder = mapFragment;
    }
}
