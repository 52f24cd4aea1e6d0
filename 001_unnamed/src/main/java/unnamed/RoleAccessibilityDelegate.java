package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Announces a view under another widget's role (its class name), checkable, with the checked
 * state that the given task reports at the time of asking.
 */
public final class RoleAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final Task checkedState;
    public final String roleClassName;

    public RoleAccessibilityDelegate(Task checkedState, String roleClassName) {
        this.checkedState = checkedState;
        this.roleClassName = roleClassName;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(this.roleClassName);
        info.setCheckable(true);
        info.setChecked(((Boolean) this.checkedState.call()).booleanValue());
    }
}
