/*
 * Static wrappers that pass straight through to platform calls. They read and set the int checked
 * state of an AccessibilityNodeInfo, and read its expanded state, supplemental description and
 * field-required flag. The last one clears a Notification.Builder's short critical text by passing
 * null.
 */
package unnamed;

import android.app.Notification;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class NodeInfoHelper {
    public static int getCheckedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getChecked();
    }

    public static int getExpandedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getExpandedState();
    }

    public static CharSequence getSupplementalDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getSupplementalDescription();
    }

    public static boolean isFieldRequired(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isFieldRequired();
    }

    public static void setCheckedState(AccessibilityNodeInfo accessibilityNodeInfo, int checked) {
        accessibilityNodeInfo.setChecked(checked);
    }

    public static void setShortCriticalText(Notification.Builder builder) {
        builder.setShortCriticalText(null);
    }
}
