/*
 * Static helpers that fill in View features per API level. On newer SDKs they call the platform
 * method; on older ones they keep state in view tags keyed by resource ids, or read a hidden field
 * by reflection. Shared state includes a weak per-view wrapper map, a cached reflection field with
 * a failure flag, and one ScrollListener that tracks views with a pane title. preDispatchKeyEvent
 * records the view a key went to on key down, and dispatchUnhandledKey reads that record back.
 * addAction installs a compat delegate, replaces the entry in the tag-held action list and then
 * calls notifyContentChanged.
 */
package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class ViewHelper {

    /**
     * Created on first use by getHelper. Weak keys let a view be collected together with its
     * wrapper.
     */
    public static WeakHashMap viewHelpers = null;
    /**
     * Cached once found; together with delegateFieldFailed, this means reflection is tried at most
     * until the first failure.
     */
    public static Field accessibilityDelegateField = null;
    /**
     * Once true, getAccessibilityDelegate returns null below SDK 29 without trying reflection
     * again.
     */
    public static boolean delegateFieldFailed = false;
    /**
     * One listener shared by every view with a pane title; setPaneTitle adds views to its
     * visibilityByView map and removes them from it.
     */
    public static final ScrollListener scrollListener = new ScrollListener();

    public static final int[] stringTagIds = {
        2131296275, 2131296276, 2131296287, 2131296298, 2131296301,
        2131296302, 2131296303, 2131296304, 2131296305, 2131296306,
        2131296277, 2131296278, 2131296279, 2131296280, 2131296281,
        2131296282, 2131296283, 2131296284, 2131296285, 2131296286,
        2131296288, 2131296289, 2131296290, 2131296291, 2131296292,
        2131296293, 2131296294, 2131296295, 2131296296, 2131296297,
        2131296299, 2131296300
    };

    /**
     * Returns the same wrapper for a view on every call, creating and caching it the first time.
     */
    public static ViewAnimatorWrapper getHelper(View view) {
        if (viewHelpers == null) {
            viewHelpers = new WeakHashMap();
        }
        ViewAnimatorWrapper wrapper = (ViewAnimatorWrapper) viewHelpers.get(view);
        if (wrapper == null) {
            wrapper = new ViewAnimatorWrapper(view);
            viewHelpers.put(view, wrapper);
        }
        return wrapper;
    }

    /**
     * Does nothing when the compat insets have no platform form. Otherwise it dispatches them
     * through ViewCompatHelper on SDK 30+ or InsetsDispatcher below that.
     */
    public static void applyInsets(View view, WindowInsetsCompat insets) {
        Object platformInsets = insets.toWindowInsets();
        if (platformInsets != null) {
            Object result;
            if (Build.VERSION.SDK_INT >= 30) {
                result = ViewCompatHelper.dispatchWindowInsets(view, (WindowInsets) platformInsets);
            } else {
                result = InsetsDispatcher.dispatchInsets(view, (WindowInsets) platformInsets);
            }

            // Converts the result back to compat form only when dispatch returned insets different
            // from those passed in.
            if (!result.equals(platformInsets)) {
                WindowInsetsCompat.toWindowInsetsCompat(
                    (WindowInsets) result, view
                );
            }
        }
    }

    /**
     * Only active below SDK 28; newer SDKs always return false. The ViewTagFinder kept in the
     * view's tag holds the view cache, the per-key-code captured views and the last dispatched
     * event.
     */
    public static boolean preDispatchKeyEvent(View view, KeyEvent event) {
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList taggedViews = ViewTagFinder.trackedViews;
            ViewTagFinder helper = (ViewTagFinder) view.getTag(2131297035);
            if (helper == null) {
                helper = new ViewTagFinder();
                helper.viewCache = null;
                helper.capturedViews = null;
                helper.lastDispatched = null;
                view.setTag(2131297035, helper);
            }

            // On ACTION_DOWN (0), the cache is rebuilt from scratch so it reflects the tracked
            // views at the moment of the key press.
            if (event.getAction() == 0) {
                WeakHashMap cache = helper.viewCache;
                if (cache != null) {
                    cache.clear();
                }

                ArrayList locked = ViewTagFinder.trackedViews;
                if (!locked.isEmpty()) {
                    synchronized (locked) {
                        if (helper.viewCache == null) {
                            helper.viewCache = new WeakHashMap();
                        }

                        // Walks backwards so that removing a cleared weak reference at i does not
                        // shift entries not yet visited. Each live tracked view and every View
                        // ancestor is marked in the cache.
                        for (int i = locked.size() - 1; i >= 0; i--) {
                            ArrayList liveLocked = ViewTagFinder.trackedViews;
                            WeakReference ref = (WeakReference) liveLocked.get(i);
                            View taggedView = (View) ref.get();

                            if (taggedView == null) {
                                liveLocked.remove(i);
                            } else {
                                helper.viewCache.put(taggedView, Boolean.TRUE);

                                for (ViewParent parent = taggedView.getParent();
                                     parent instanceof View;
                                     parent = parent.getParent()) {
                                    helper.viewCache.put((View) parent, Boolean.TRUE);
                                }
                            }
                        }
                    }
                }
            }

            View target = helper.findTaggedView(view);

            if (event.getAction() == 0) {
                int keyCode = event.getKeyCode();
                // Modifier keys are never recorded, so a later unhandled event for Shift or Ctrl
                // finds no captured target.
                if (target != null && !KeyEvent.isModifierKey(keyCode)) {
                    SparseArray keyMap = helper.capturedViews;
                    if (keyMap == null) {
                        keyMap = new SparseArray();
                        helper.capturedViews = keyMap;
                    }
                    keyMap.put(keyCode, new WeakReference(target));
                }
            }

            // Returns true whenever findTaggedView found a target, for both down and up events.
            return target != null;
        }

        return false;
    }

    /**
     * Only active below SDK 28. It answers false for an event already seen through lastDispatched,
     * so the same KeyEvent object is handled at most once.
     */
    public static boolean dispatchUnhandledKey(View view, KeyEvent event) {
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList taggedViews = ViewTagFinder.trackedViews;
            ViewTagFinder helper = (ViewTagFinder) view.getTag(2131297035);
            if (helper == null) {
                helper = new ViewTagFinder();
                helper.viewCache = null;
                helper.capturedViews = null;
                helper.lastDispatched = null;
                view.setTag(2131297035, helper);
            }

            Reference rootRef = helper.lastDispatched;
            if (rootRef != null && rootRef.get() == event) {
                return false;
            } else {
                helper.lastDispatched = new WeakReference(event);
                SparseArray keyMap = helper.capturedViews;
                if (keyMap == null) {
                    keyMap = new SparseArray();
                    helper.capturedViews = keyMap;
                }

                WeakReference ref = null;

                // On ACTION_UP (1), the captured entry for that key code is removed, so the record
                // lasts from key down to key up; other actions only look it up.
                if (event.getAction() == 1) {
                    int index = keyMap.indexOfKey(event.getKeyCode());
                    if (index >= 0) {
                        ref = (WeakReference) keyMap.valueAt(index);
                        keyMap.removeAt(index);
                    }
                }

                if (ref == null) {
                    ref = (WeakReference) keyMap.get(event.getKeyCode());
                }

                if (ref != null) {
                    View target = (View) ref.get();

                    if (target != null && target.isAttachedToWindow()) {
                        ArrayList dispatcherList = (ArrayList) target.getTag(2131297036);
                        if (dispatcherList != null) {
                            for (int i = dispatcherList.size() - 1; i >= 0; i--) {
                                throw MixUtils.typeMismatch(dispatcherList, i);
                            }
                        }
                    }

                    // Returns true whenever a record existed, even if its view was collected or is
                    // no longer attached.
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the platform getter on SDK 29+. Below that, it reads View's private delegate field by
     * reflection, and any failure in lookup or access returns null and sets delegateFieldFailed
     * for all later calls.
     */
    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            return view.getAccessibilityDelegate();
        } else if (!delegateFieldFailed) {
            if (accessibilityDelegateField == null) {
                try {
                    accessibilityDelegateField = View.class.getDeclaredField("mAccessibilityDelegate");
                    accessibilityDelegateField.setAccessible(true);
                } catch (Throwable t) {
                    delegateFieldFailed = true;
                    return null;
                }
            }

            try {
                Object delegate = accessibilityDelegateField.get(view);
                // A field value that is not a View.AccessibilityDelegate is reported as null.
                return delegate instanceof View.AccessibilityDelegate ? (View.AccessibilityDelegate) delegate : null;
            } catch (Throwable t) {
                delegateFieldFailed = true;
                return null;
            }
        } else {
            return null;
        }
    }

    public static CharSequence getAccessibilityPaneTitle(View view) {
        Object result;
        if (Build.VERSION.SDK_INT >= 28) {
            result = view.getAccessibilityPaneTitle();
        } else {
            // Below SDK 28 the title lives in a view tag, and a tag value that is not a
            // CharSequence yields null.
            Object tagValue = view.getTag(2131297026);
            result = CharSequence.class.isInstance(tagValue) ? tagValue : null;
        }

        return (CharSequence) result;
    }

    /**
     * The list is stored in a view tag and created on first access. removeAction and addAction
     * change this same list in place.
     */
    public static ArrayList getPendingActions(View view) {
        ArrayList actions = (ArrayList) view.getTag(2131297023);
        if (actions == null) {
            actions = new ArrayList();
            view.setTag(2131297023, actions);
        }
        return actions;
    }

    public static String[] getStringTags(AutofillView view) {
        if (Build.VERSION.SDK_INT >= 31) {
            return ReceiveContentCompat.getReceiveContentMimeTypes(view);
        } else {
            // Returns null when the tag was never set.
            return (String[]) view.getTag(2131297030);
        }
    }

    /**
     * Does nothing unless accessibility is enabled. A view counts as a pane when it has a pane
     * title, is shown and its window visibility is 0 (VISIBLE). Views that are neither panes nor
     * live regions notify their parent, except for change type 32 (pane disappeared). That case
     * sends a TYPE_WINDOW_STATE_CHANGED event (32) straight through the AccessibilityManager.
     */
    public static void notifyContentChanged(View view, int changeType) {
        Object accessibilityManager = view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (((AccessibilityManager) accessibilityManager).isEnabled()) {
            boolean isPane = getAccessibilityPaneTitle(view) != null
                && view.isShown()
                && view.getWindowVisibility() == 0;

            boolean hasLiveRegion = view.getAccessibilityLiveRegion() != 0;

            if (!hasLiveRegion && !isPane) {
                if (changeType == 32) {
                    AccessibilityEvent event = AccessibilityEvent.obtain();
                    view.onInitializeAccessibilityEvent(event);
                    event.setEventType(32);
                    event.setContentChangeTypes(changeType);
                    event.setSource(view);
                    view.onPopulateAccessibilityEvent(event);
                    event.getText().add(getAccessibilityPaneTitle(view));
                    ((AccessibilityManager) accessibilityManager).sendAccessibilityEvent(event);
                } else if (view.getParent() != null) {
                    try {
                        // A parent without an implementation of this method throws
                        // AbstractMethodError, which is caught so the notification is simply
                        // skipped.
                        view.getParent().notifySubtreeAccessibilityStateChanged(view, view, changeType);
                    } catch (AbstractMethodError e) {
                        view.getParent().getClass();
                    }
                }
            } else {
                AccessibilityEvent event = AccessibilityEvent.obtain();
                // Panes send a window-state event carrying the title and live regions send a
                // content-changed event, both through the view itself.
                int eventType = isPane ? 32 : AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;
                event.setEventType(eventType);
                event.setContentChangeTypes(changeType);

                if (isPane) {
                    event.getText().add(getAccessibilityPaneTitle(view));

                    // Raises importantForAccessibility from auto (0) to yes (1) so the pane event
                    // is not dropped for an unimportant view.
                    if (view.getImportantForAccessibility() == 0) {
                        view.setImportantForAccessibility(1);
                    }
                }

                view.sendAccessibilityEventUnchecked(event);
            }
        }
    }

    /**
     * On SDK 31+ the platform receive-content path is used. Below that, a ClipboardPaster in the
     * view's tag gets the clip first, and a null result from it ends with null. Whatever remains
     * is pasted again.
     */
    public static ReceivedContent getContentCaptureSession(AutofillView view, ReceivedContent clipData) {
        if (Build.VERSION.SDK_INT >= 31) {
            return ReceiveContentCompat.performReceiveContent(view, clipData);
        } else {
            ClipboardPaster tag = (ClipboardPaster) view.getTag(2131297029);
            ReceivedContent result;

            if (tag != null) {
                result = ClipboardPaster.pasteFromClip(view, clipData);
                if (result == null) {
                    return null;
                }

                // Dereferences contentReceiver, so it must be non-null on this path.
                view.contentReceiver.getClass();

                result = ClipboardPaster.pasteFromClip(view, result);
            } else {
                view.contentReceiver.getClass();

                result = ClipboardPaster.pasteFromClip(view, clipData);
            }

            return result;
        }
    }

    /**
     * Removes only the first action with a matching id, then stops.
     */
    public static void removeAction(View view, int actionId) {
        List actions = getPendingActions(view);

        for (int i = 0; i < actions.size(); i++) {
            if (((AccessibilityNodeInfoCompat.AccessibilityActionCompat) actions.get(i)).getId() == actionId) {
                actions.remove(i);
                return;
            }
        }
    }

    /**
     * With both label and action null, this only removes the entry with the given id. Otherwise it
     * builds a replacement and makes sure the view has a compat delegate, reusing the one inside a
     * DelegateWrapper or wrapping the current platform delegate. It then removes any entry with
     * the same id before appending, so this path leaves at most one entry per id.
     */
    public static void addAction(View view, AccessibilityNodeInfoCompat.AccessibilityActionCompat entry, String label, ActionSpan action) {
        if (action != null || label != null) {
            AccessibilityNodeInfoCompat.AccessibilityActionCompat replacement = entry.createReplacementAction(label, action);

            View.AccessibilityDelegate existingDelegate = getAccessibilityDelegate(view);
            AccessibilityDelegateCompat compat = null;

            if (existingDelegate != null) {
                if (existingDelegate instanceof DelegateWrapper) {
                    compat = ((DelegateWrapper) existingDelegate).compat;
                } else {
                    compat = new AccessibilityDelegateCompat(existingDelegate);
                }
            }

            if (compat == null) {
                compat = new AccessibilityDelegateCompat();
            }
            setAccessibilityDelegateCompat(view, compat);

            removeAction(view, replacement.getId());
            getPendingActions(view).add(replacement);
            notifyContentChanged(view, 0);
        } else {
            removeAction(view, entry.getId());
            notifyContentChanged(view, 0);
        }
    }

    /**
     * No-op below SDK 29; passes 0 as the default style resource.
     */
    public static void saveAttributeData(View view, Context context, int[] attrs,
                                          AttributeSet set, TypedArray ta,
                                          int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, attrs, set, ta, defStyleAttr, 0);
        }
    }

    public static void setAccessibilityDelegateCompat(View view, AccessibilityDelegateCompat delegate) {
        // A null delegate clears the view's delegate, unless the current one is a DelegateWrapper,
        // in which case a fresh empty compat delegate replaces it instead.
        if (delegate == null && getAccessibilityDelegate(view) instanceof DelegateWrapper) {
            delegate = new AccessibilityDelegateCompat();
        }

        // Raises importantForAccessibility from auto (0) to yes (1) whenever a delegate is set or
        // cleared.
        if (view.getImportantForAccessibility() == 0) {
            view.setImportantForAccessibility(1);
        }

        view.setAccessibilityDelegate(delegate == null ? null : delegate.bridge);
    }

    public static void setScreenReaderFocusable(View view, boolean focusable) {
        new ViewTagProperty(2131297025, Boolean.class, 0, 28, (byte) 3)
                .updateIfChanged(view, Boolean.valueOf(focusable));
    }

    /**
     * After storing the title, a non-null title registers the view with the shared listener. It
     * records the view's current visibility, adds an attach-state listener, and adds a global
     * layout listener only if the view is attached now. A null title undoes all three.
     */
    public static void setPaneTitle(View view, CharSequence title) {
        new ViewTagProperty(2131297026, CharSequence.class, 8, 28, (byte) 1)
                .updateIfChanged(view, title);

        ScrollListener listener = scrollListener;

        if (title != null) {
            listener.visibilityByView.put(view, view.isShown() && view.getWindowVisibility() == 0);
            view.addOnAttachStateChangeListener(listener);

            if (view.isAttachedToWindow()) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
        } else {
            listener.visibilityByView.remove(view);
            view.removeOnAttachStateChangeListener(listener);
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static void setStateDescription(View view, CharSequence description) {
        new ViewTagProperty(2131297032, CharSequence.class, 64, 30, (byte) 2)
                .updateIfChanged(view, description);
    }
}
