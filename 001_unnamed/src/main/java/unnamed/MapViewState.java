/*
 * A mutable holder that bundles a MapView with an info bubble, an icon and a set of items that
 * starts empty.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashSet;

import org.osmdroid.views.MapView;

public final class MapViewState {
    public MapView mapView;
    public InfoBubble infoBubble;
    public Drawable icon;
    public final HashSet items = new HashSet<>();

    public MapViewState(MapView mapView) {
        this.mapView = mapView;
    }
}
