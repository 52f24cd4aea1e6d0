/*
 * Exposes a CompatWrapper to the platform accessibility framework as an AccessibilityNodeProvider.
 * Node creation and focus lookup ask the wrapper for a compat node and unwrap it, and actions are
 * passed straight through.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class NodeProviderAdapter extends AccessibilityNodeProvider {
    public final CompatWrapper compat;

    public NodeProviderAdapter(CompatWrapper compatWrapper) {
        this.compat = compatWrapper;
    }

    /**
     * Requests for extra data are ignored, so the node info is left as it is.
     */
    public final void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
    }

    /**
     * A null node from getSectionAt becomes null, meaning no node exists for that virtual view id.
     */
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        AccessibilityNodeInfoCompat sectionAt = this.compat.getSectionAt(i);
        if (sectionAt == null) {
            return null;
        }
        return sectionAt.unwrap();
    }

    /**
     * Text search always returns null, so callers get no matches from this provider.
     */
    public final List findAccessibilityNodeInfosByText(String str, int i) {
        return null;
    }

    /**
     * The focus type is passed to getHeaderAt, and a null result means nothing has that focus.
     */
    public final AccessibilityNodeInfo findFocus(int i) {
        AccessibilityNodeInfoCompat headerAt = this.compat.getHeaderAt(i);
        if (headerAt == null) {
            return null;
        }
        return headerAt.unwrap();
    }

    public final boolean performAction(int i, int i2, Bundle bundle) {
        return this.compat.onPerformAction(i, i2, bundle);
    }
}
