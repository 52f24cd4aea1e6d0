package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches accessibility panes (views with a pane title): on each layout pass, a pane whose shown
 * state changed since the last look announces that it appeared (16) or disappeared (32).
 */
public final class ScrollListener implements ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
    public final WeakHashMap<View, Boolean> visibilityByView = new WeakHashMap<>();

    @Override
    public void onGlobalLayout() {
        for (Map.Entry<View, Boolean> entry : new ArrayList<>(visibilityByView.entrySet())) {
            View pane = entry.getKey();
            boolean wasVisible = entry.getValue();
            boolean visible = pane.isShown() && pane.getWindowVisibility() == View.VISIBLE;
            if (wasVisible != visible) {
                ViewHelper.notifyContentChanged(pane, visible ? 16 : 32);
                visibilityByView.put(pane, visible);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
