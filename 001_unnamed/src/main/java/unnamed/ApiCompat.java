/*
 * Gathers single calls to Android framework methods that were added in newer API levels, each
 * wrapped in its own static method so callers reach them through one class. The methods keep no
 * state and can be called in any order; each forwards its arguments and adds only the fixed values
 * it passes itself.
 */
package unnamed;

import com.tordavio.radio.R;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tordavio.radio.service.RadioForegroundService;

public abstract class ApiCompat {
    /**
     * Records the attribute data for inspection with no default style attribute and the Material
     * coordinator style as the default style resource.
     */
    public static void applyCoordinatorDefaults(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attrSet, TypedArray styledAttributes) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrSet, styledAttributes, 0, R.style.Widget_Coordinator_Material);
    }

    /**
     * Same call as above but the other way round: the theme attribute is the default style source
     * and no default style resource is given.
     */
    public static void applyCoordinatorStyleable(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attrSet, TypedArray styledAttributes) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrSet, styledAttributes, R.attr.coordinatorLayoutStyle, 0);
    }

    public static void disableLongLived(ShortcutInfo.Builder builder) {
        builder.setLongLived(false);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void startForegroundCompat(RadioForegroundService service, Notification notification, int foregroundServiceType) {
        // The notification id is fixed at 1, so repeated calls post to the same foreground
        // notification rather than adding new ones.
        service.startForeground(1, notification, foregroundServiceType);
    }
}
