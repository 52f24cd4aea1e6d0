package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Accessibility delegates that need no target; kind picks the role announced. Kind 3: a setup
 * permission row, which acts on a click, is announced as a button.
 */
public final class AccessibilityDelegate extends AccessibilityDelegateCompat {
    public final byte kind;

    public AccessibilityDelegate(byte kind) {
        super();
        this.kind = kind;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        switch (this.kind) {
            case 3:
                info.setClassName("android.widget.Button");
                return;
            default:
                Errors.fail("AccessibilityDelegate kind " + this.kind);
        }
    }
}
