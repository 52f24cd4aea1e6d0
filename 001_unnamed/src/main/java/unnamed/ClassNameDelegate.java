package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Reports className to accessibility services, so a plain view is announced as, for example, a
 * button. A null original uses the platform's default delegate.
 */
public final class ClassNameDelegate extends AccessibilityDelegateCompat {
    public final String className;

    public ClassNameDelegate(View.AccessibilityDelegate original, String className) {
        super(original != null ? original : DEFAULT_DELEGATE);
        this.className = className;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(this.className);
    }
}
