/*
 * List of map overlays drawn in order above an optional main render host. draw first gives the
 * map's current projection to the main host and to each overlay that is also a RenderHost, then
 * draws the main host followed by each overlay in list order. The backing CopyOnWriteArrayList
 * gives each loop a snapshot, so edits made during draw do not disturb iteration.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.AbstractList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osmdroid.views.MapView;

public final class OverlayList extends AbstractList<MapOverlay> implements OverlayContainer {
    public RenderHost mainOverlay;
    public final CopyOnWriteArrayList<MapOverlay> overlays;

    public OverlayList(RenderHost mainOverlay) {
        this.mainOverlay = mainOverlay;
        this.overlays = new CopyOnWriteArrayList<>();
    }

    public final void draw(Canvas canvas, MapView mapView) {
        MapProjection projection = mapView.getProjection();
        RenderHost renderHost = this.mainOverlay;
        if (renderHost != null) {
            renderHost.updateProjection(projection);
        }
        // All projections are updated before any drawing starts, so every layer draws against the
        // same projection state.
        for (MapOverlay mapOverlay : this.overlays) {
            // Null entries are skipped here and in the drawing loop below.
            if (mapOverlay != null && (mapOverlay instanceof RenderHost)) {
                ((RenderHost) mapOverlay).updateProjection(projection);
            }
        }
        RenderHost renderHost2 = this.mainOverlay;
        if (renderHost2 != null) {
            renderHost2.draw(canvas, mapView.getProjection());
        }
        for (MapOverlay mapOverlay2 : this.overlays) {
            if (mapOverlay2 != null) {
                mapOverlay2.draw(canvas, mapView.getProjection());
            }
        }
    }

    @Override
    public final void add(int i, MapOverlay mapOverlay) {
        MapOverlay mapOverlay2 = mapOverlay;
        // A null overlay is not inserted: an Exception is constructed but neither thrown nor
        // logged, so the list stays unchanged and the caller gets no error.
        if (mapOverlay2 == null) {
            new Exception();
        } else {
            // Index must lie within 0 to size, else the backing list throws
            // IndexOutOfBoundsException.
            this.overlays.add(i, mapOverlay2);
        }
    }

    @Override
    public final MapOverlay get(int i) {
        return (MapOverlay) this.overlays.get(i);
    }

    @Override
    public final MapOverlay remove(int i) {
        return (MapOverlay) this.overlays.remove(i);
    }

    @Override
    public final MapOverlay set(int i, MapOverlay mapOverlay) {
        MapOverlay mapOverlay2 = mapOverlay;
        if (mapOverlay2 != null) {
            return (MapOverlay) this.overlays.set(i, mapOverlay2);
        }
        // A null replacement leaves the slot as it was and returns null instead of the previous
        // element.
        new Exception();
        return null;
    }

    @Override
    public final int size() {
        return this.overlays.size();
    }
}
