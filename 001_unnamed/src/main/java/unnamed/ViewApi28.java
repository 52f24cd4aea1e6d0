/*
 * Static pass-throughs, each forwarding its argument to the same-named View accessibility method
 * (screen-reader focus, pane title, heading) and returning that method's result unchanged.
 */
package unnamed;

import android.view.View;

/**
 * The accessibility properties View has from API 28, called only on releases that have them.
 */
public final class ViewApi28 {
    /**
     * Private, so the class holds only its static forwarders and is never instantiated.
     */
    private ViewApi28() {
    }

    /**
     * These View methods exist only from API 28, so calling one on an older release fails at
     * runtime.
     */
    public static void setScreenReaderFocusable(View view, boolean focusable) {
        view.setScreenReaderFocusable(focusable);
    }

    public static boolean isScreenReaderFocusable(View view) {
        return view.isScreenReaderFocusable();
    }

    public static void setAccessibilityPaneTitle(View view, CharSequence title) {
        view.setAccessibilityPaneTitle(title);
    }

    public static CharSequence getAccessibilityPaneTitle(View view) {
        return view.getAccessibilityPaneTitle();
    }

    public static void setAccessibilityHeading(View view, boolean heading) {
        view.setAccessibilityHeading(heading);
    }

    public static boolean isAccessibilityHeading(View view) {
        return view.isAccessibilityHeading();
    }
}
