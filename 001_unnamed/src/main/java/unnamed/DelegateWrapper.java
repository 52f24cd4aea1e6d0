/*
 * Adapts an AccessibilityDelegateCompat to the platform delegate type a View accepts. Most
 * callbacks pass their arguments straight to compat and return its answer unchanged. Only two
 * convert types: one wraps the platform node info in its compat form, and the other unwraps the
 * compat node provider back to the platform one.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

/**
 * The platform delegate a view holds for an AccessibilityDelegateCompat: every callback goes to
 * the compat delegate.
 */
public final class DelegateWrapper extends View.AccessibilityDelegate {
    /**
     * The delegate that decides every answer; the wrapper holds no state of its own.
     */
    public final AccessibilityDelegateCompat compat;

    public DelegateWrapper(AccessibilityDelegateCompat compat) {
        this.compat = compat;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.compat.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // The compat delegate answers with a compat provider, but the platform expects the object
        // it wraps, which getProvider returns.
        AccessibilityNodeProviderCompat provider = this.compat.getAccessibilityNodeProvider(host);
        // A null from the compat delegate stays null, so no provider is reported for the host.
        return provider != null ? (AccessibilityNodeProvider) provider.getProvider() : null;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // wrap puts a compat view over the same platform node, so changes the compat delegate
        // makes land in the info the platform passed in.
        this.compat.onInitializeAccessibilityNodeInfo(host, AccessibilityNodeInfoCompat.wrap(info));
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.compat.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.compat.performAccessibilityAction(host, action, args);
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        this.compat.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.compat.sendAccessibilityEventUnchecked(host, event);
    }
}
