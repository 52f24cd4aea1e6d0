/*
 * Orders accessibility nodes by their on-screen bounds, so nodes sort into reading order. It
 * compares the top edge first, then the left edge, then the bottom edge, then the right edge. The
 * left and right comparisons are flipped when isRtl is set.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ScreenOrderComparator implements Comparator {
    /**
     * Scratch rects are reused on every compare instead of allocating, so one instance must not be
     * used by two threads at once.
     */
    public final Rect rectA;
    public final Rect rectB;
    public final boolean isRtl;
    public final RadioUtils2 focusManager;
    
    public ScreenOrderComparator(final RadioUtils2 focusManager, final boolean isRtl) {
        super();
        this.rectA = new Rect();
        this.rectB = new Rect();
        this.isRtl = isRtl;
        this.focusManager = focusManager;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        this.focusManager.getClass();
        final AccessibilityNodeInfoCompat accessibilityNodeInfoCompat = (AccessibilityNodeInfoCompat)o;
        final Rect rectA = this.rectA;
        accessibilityNodeInfoCompat.unwrap().getBoundsInScreen(rectA);
        final AccessibilityNodeInfoCompat accessibilityNodeInfoCompat2 = (AccessibilityNodeInfoCompat)o2;
        final Rect rectB = this.rectB;
        accessibilityNodeInfoCompat2.unwrap().getBoundsInScreen(rectB);
        final int top = rectA.top;
        final int top2 = rectB.top;
        int result;
        // A smaller top always sorts first, whatever the direction.
        if (top >= top2) {
            if (top > top2) {
                result = 1;
            }
            else {
                final int left = rectA.left;
                final int left2 = rectB.left;
                // With equal tops, left 10 against left 40 gives -1 in LTR, so the leftmost node
                // comes first. In RTL the same pair gives 1, so the rightmost node comes first.
                if (left < left2) {
                    result = (this.isRtl ? 1 : -1);
                }
                else if (left > left2) {
                    result = (this.isRtl ? -1 : 1);
                }
                else {
                    final int bottom = rectA.bottom;
                    final int bottom2 = rectB.bottom;
                    // Bottom is not direction-dependent: the node whose bottom is higher on screen
                    // sorts first.
                    if (bottom < bottom2) {
                        return -1;
                    }
                    if (bottom > bottom2) {
                        return 1;
                    }
                    final int right = rectA.right;
                    final int right2 = rectB.right;
                    if (right < right2) {
                        result = (this.isRtl ? 1 : -1);
                    }
                    else if (right > right2) {
                        result = (this.isRtl ? -1 : 1);
                    }
                    else {
                        // Identical bounds compare equal.
                        result = 0;
                    }
                }
            }
        }
        else {
            result = -1;
        }
        return result;
    }
}
