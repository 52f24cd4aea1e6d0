package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.osmdroid.views.CustomZoomButtonsDisplay;
import org.osmdroid.views.MapView;

/** Helpers the map screens share for laying out their MapView. */
public final class MapViews {

    private MapViews() {
    }

    /** The height of the system bars under the view (the navigation bar), or 0 before insets arrive. */
    public static int measureBottom(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets == null) {
            return 0;
        }
        return insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
    }

    /**
     * Puts the map's own zoom buttons in a vertical column at the bottom, on the left, or on the
     * right for a right-to-left layout, as the station map does.
     */
    public static void configureMap(MapView map) {
        boolean isRtl = map.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        map.getZoomController().getDisplay().setPositions(false,
                isRtl ? CustomZoomButtonsDisplay.HorizontalPosition.RIGHT : CustomZoomButtonsDisplay.HorizontalPosition.LEFT,
                CustomZoomButtonsDisplay.VerticalPosition.BOTTOM);
    }
}
