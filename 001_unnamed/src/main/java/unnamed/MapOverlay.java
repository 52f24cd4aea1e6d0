package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

/**
 * Base class for map overlays.
 */
public abstract class MapOverlay {

    /**
     * Shared by every overlay instance. An AtomicInteger keeps concurrent updates from colliding.
     */
    public static final AtomicInteger idCounter = new AtomicInteger();

    static {
        new Rect();
    }

    /**
     * Each overlay construction fetches the tile system and loads AppConfig first. getClass()
     * throws if the tile system is null.
     */
    public MapOverlay() {
        MapView.getTileSystem().getClass();
        AppConfig.getInstance();
    }

    /**
     * Draws upon the canvas.
     *
     * @param c          the canvas to draw upon.
     * @param projection the projection of the view being drawn.
     */
    abstract public void draw(Canvas c, Projection projection);

    /**
     * Called on tap; returns false by default.
     */
    public boolean onTap(MotionEvent e, MapView mapView) {
        // false leaves the event unconsumed.
        return false;
    }

    /**
     * Simple on long press event.
     */
    public boolean onLongPress(MotionEvent e, MapView mapView) {
        return false;
    }

    /**
     * Called when the overlay is detached from the map view.
     */
    public abstract void onDetach(MapView mapView);
}
