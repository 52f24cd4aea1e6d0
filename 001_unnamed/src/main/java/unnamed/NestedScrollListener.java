/*
 * Callbacks for taking part in nested scrolling: accepting a scroll, consuming part of it before
 * the target scrolls, handling what is left afterwards, and ending it.
 */
package unnamed;

import android.view.View;

public interface NestedScrollListener {
    boolean onStartNestedScroll(View view, View view2, int n, int n2);

    void onStartNestedScrollAccepted(View view, View view2, int n, int n2);

    void onStopNestedScroll(View view, int n);

    /**
     * consumed is an output: the implementation writes into it the x and y distances it used up.
     */
    void onNestedPreScroll(View view, int dx, int dy, int[] consumed, int type);

    void onNestedScroll(View targetView, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
}
