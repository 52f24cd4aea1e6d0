/*
 * Adapts a platform View.AccessibilityDelegate to a compat-style API, and most methods pass
 * straight through to the wrapped delegate. Node info is unwrapped on the way in, and a platform
 * node provider is wrapped on the way out. performAccessibilityAction works in three layers:
 * custom actions read from a view tag are tried first, then the wrapped delegate, then, for one
 * action id, a click on a ClickableSpan found through a second view tag. A DelegateWrapper built
 * around this instance is kept in bridge.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityDelegateCompat {
    /**
     * Shared plain platform delegate used by the no-argument constructor, so every default
     * instance forwards to the same object, which applies the view's default behavior.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final DelegateWrapper bridge;

    public AccessibilityDelegateCompat() {
        this(DEFAULT_DELEGATE);
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // delegate is assigned first, so the wrapper receives an instance whose delegate is
        // already set.
        this.bridge = new DelegateWrapper(this);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
        AccessibilityNodeProvider provider = this.delegate.getAccessibilityNodeProvider(host);
        // Returns null when the delegate offers no provider, rather than wrapping null.
        return provider != null ? new AccessibilityNodeProviderCompat(provider) : null;
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The platform delegate takes the raw AccessibilityNodeInfo, so the compat object is
        // unwrapped before the call.
        this.delegate.onInitializeAccessibilityNodeInfo(host, info.unwrap());
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onPopulateAccessibilityEvent(host, event);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // A missing tag becomes an empty list, so the loop below does nothing. The cast relies on
        // the tag holding AccessibilityActionCompat entries.
        List<AccessibilityActionCompat> actions = (List<AccessibilityActionCompat>) host.getTag(2131297023);
        if (actions == null) {
            actions = Collections.emptyList();
        }

        boolean handled = false;

        for (int i = 0; i < actions.size(); i++) {
            AccessibilityActionCompat entry = actions.get(i);
            // Only the first entry whose id equals the action is used. The loop stops there even
            // if that entry has no command, leaving handled false.
            if (entry.getId() == action) {
                handled = entry.perform(host, args);
                break;
            }
        }

        // The wrapped delegate is asked only when no custom action reported success.
        if (!handled) {
            handled = this.delegate.performAccessibilityAction(host, action, args);
        }

        // Last resort for one specific action id. The span id comes from the args bundle and is -1
        // when absent, which normally finds no entry.
        if (!handled && action == 2131296274 && args != null) {
            int clickableSpanId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            // Spans are held through weak references, so a span that has already been collected
            // yields null and no click happens.
            SparseArray<WeakReference<ClickableSpan>> spans = (SparseArray<WeakReference<ClickableSpan>>) host.getTag(2131297024);
            boolean clicked = false;
            if (spans != null) {
                WeakReference<ClickableSpan> ref = spans.get(clickableSpanId);
                if (ref != null) {
                    ClickableSpan clickableSpan = ref.get();
                    if (clickableSpan != null) {
                        ClickableSpan[] textSpans = null;
                        // The span is clicked only if it is still among the ClickableSpans of the
                        // host's current accessibility text. A span that is no longer in the text
                        // fails the equals check.
                        CharSequence text = host.createAccessibilityNodeInfo().getText();
                        if (text instanceof Spanned) {
                            textSpans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                        }
                        for (int i = 0; textSpans != null && i < textSpans.length; i++) {
                            if (clickableSpan.equals(textSpans[i])) {
                                clickableSpan.onClick(host);
                                clicked = true;
                                break;
                            }
                        }
                    }
                }
            }
            // This branch runs only when handled was false, so the result becomes true only if a
            // span was actually clicked.
            handled = clicked;
        }

        return handled;
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        this.delegate.sendAccessibilityEvent(host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.delegate.sendAccessibilityEventUnchecked(host, event);
    }
}
