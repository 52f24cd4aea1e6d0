/*
 * Static helpers that forward a child drawing-order query and a layout-suppression toggle to a
 * given ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewGroupHelper {
    public static int getDrawingOrder(ViewGroup parent, int index) {
        return parent.getChildDrawingOrder(index);
    }

    public static void setLayoutSuppressed(ViewGroup parent, boolean suppressed) {
        parent.suppressLayout(suppressed);
    }
}
