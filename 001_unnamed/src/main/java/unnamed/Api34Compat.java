/*
 * Gathers calls to Android platform methods first available in API level 34, each forwarding its
 * arguments unchanged and returning the platform's result. This keeps every reference to those
 * newer methods inside one class.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.tordavio.radio.service.RadioTileService;

public abstract class Api34Compat {

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static float axisVelocity(VelocityTracker tracker, int axis) {
        return tracker.getAxisVelocity(axis);
    }

    public static void readBoundsInWindow(AccessibilityNodeInfo node, Rect rect) {
        node.getBoundsInWindow(rect);
    }

    public static CharSequence containerTitle(AccessibilityNodeInfo node) {
        return node.getContainerTitle();
    }

    /**
     * Returns the scaled fling-velocity limit for one input device, axis and source, instead of
     * the single device-wide value.
     */
    public static int maxFlingVelocity(ViewConfiguration config, int inputDeviceId, int axis, int source) {
        return config.getScaledMaximumFlingVelocity(inputDeviceId, axis, source);
    }

    public static int minFlingVelocity(ViewConfiguration config, int inputDeviceId, int axis, int source) {
        return config.getScaledMinimumFlingVelocity(inputDeviceId, axis, source);
    }

    public static boolean isDataSensitive(AccessibilityNodeInfo node) {
        return node.isAccessibilityDataSensitive();
    }

    /**
     * The unit is a TypedValue complex unit, so the line height can be given in sp or dp, not just
     * pixels.
     */
    public static void setLineHeightCompat(TextView textView, int unit, float lineHeight) {
        textView.setLineHeight(unit, lineHeight);
    }

    /**
     * Launches the PendingIntent from the quick-settings tile and collapses the panel.
     */
    public static void startTileActivity(RadioTileService radioTileService, PendingIntent pendingIntent) {
        radioTileService.startActivityAndCollapse(pendingIntent);
    }
}
