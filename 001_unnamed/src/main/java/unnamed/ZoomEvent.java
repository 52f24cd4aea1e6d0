/*
 * Holds the map view that zoomed and its new zoom level, with a bracketed toString. There is no
 * equals or hashCode, so instances compare by identity.
 */
package unnamed;

import org.osmdroid.views.MapView;

public final class ZoomEvent {
	public final MapView source;
	public final double zoomLevel;

	public ZoomEvent(final MapView pMapView, final double aZoom) {
		this.source = pMapView;
		this.zoomLevel = aZoom;
	}

	@Override
	public final String toString() {
		return "ZoomEvent [source=" + this.source
				+ ", zoomLevel=" + this.zoomLevel + "]";
	}
}
