package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/** The standard accessibility actions the views relabel (the badge's click). */
public final class AccessibilityActions {
    public static final AccessibilityNodeInfoCompat.AccessibilityActionCompat click =
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK;

    private AccessibilityActions() {
    }
}
