package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Accessibility delegate of a toggle button. Kind 5 (RadioFragment's filter buttons): the node is
 * checkable and checked while the task (the filter's state) returns true.
 */
public final class AccessibilityDelegateAdapter extends AccessibilityDelegateCompat {
    public final Task task;
    public final byte kind;

    public AccessibilityDelegateAdapter(Task task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setCheckable(true);
        info.setChecked(((Boolean) this.task.call()).booleanValue());
    }
}
