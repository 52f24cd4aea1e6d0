package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.view.CollapsibleActionView;
import androidx.appcompat.widget.Toolbar;

/**
 * Expands one item's action view into the toolbar, moving other children into E, and puts them
 * back on collapse.
 */
public final class ToolbarMenuPresenter implements MenuPresenter {
    public ActionMenu menu;
    public MenuItemImpl expandedItem;
    public final Toolbar toolbar;
    public StateListener callback;

    public ToolbarMenuPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void init(Context context, ActionMenu menu2) {
        MenuItemImpl itemX;
        ActionMenu m;

        // The previously expanded item is collapsed against the old menu before the new menu
        // replaces it.
        m = this.menu;
        if (m != null && (itemX = this.expandedItem) != null) {
            m.collapseItem(itemX);
        }

        this.menu = menu2;
    }

    @Override
    public final void onEvent(StateListener listener) {
        this.callback = listener;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void reset() {
        // Collapses the expanded item only if it is no longer in the menu; while it is still
        // present nothing changes.
        if (this.expandedItem != null) {
            ActionMenu m = this.menu;
            if (m != null) {
                int size = m.items.size();
                for (int i = 0; i < size; i++) {
                    if (this.menu.getItem(i) == this.expandedItem) {
                        return;
                    }
                }
            }
            canHandle(this.expandedItem);
        }
    }

    @Override
    public final void setState(ActionMenu menuBuilder, boolean z) {
    }

    @Override
    public final boolean onRequest(Message2 subMenuBuilder) {
        return false;
    }

    @Override
    public final boolean canHandle(MenuItemImpl menuItemImpl) {
        View view = this.toolbar.i;
        if (view instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view).onActionViewCollapsed();
        }
        this.toolbar.removeView(this.toolbar.i);
        this.toolbar.removeView(this.toolbar.h);
        this.toolbar.i = null;
        // Children are re-added from the end of E: isActive stored them from the last child down,
        // so this restores their original order.
        for (int size = this.toolbar.E.size() - 1; size >= 0; size--) {
            this.toolbar.addView((View) this.toolbar.E.get(size));
        }
        this.toolbar.E.clear();
        this.expandedItem = null;
        this.toolbar.requestLayout();
        menuItemImpl.hidden = false;
        menuItemImpl.menu.refresh(false);
        this.toolbar.t();
        return true;
    }

    @Override
    public final boolean isActive(MenuItemImpl menuItemImpl) {
        this.toolbar.c();
        // toolbar.h is moved into the toolbar if it sits under another parent.
        ViewParent parent = this.toolbar.h.getParent();
        View view2 = this.toolbar;
        if (parent != view2) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.toolbar.h);
            }
            this.toolbar.addView(this.toolbar.h);
        }
        this.toolbar.i = menuItemImpl.getActionView();
        this.expandedItem = menuItemImpl;
        ViewParent parent2 = this.toolbar.i.getParent();
        View view3 = this.toolbar;
        if (parent2 != view3) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(this.toolbar.i);
            }
            ExtendedMarginLayoutParams params = Toolbar.h();
            // Masks toolbar.n with 112 and adds a fixed flag; stateFlag 2 marks the view so the
            // loop below keeps it.
            params.gravity = (this.toolbar.n & 112) | 8388611;
            params.stateFlag = 2;
            this.toolbar.i.setLayoutParams(params);
            this.toolbar.addView(this.toolbar.i);
        }
        // Walks children from last to first so removals do not shift indexes still to be visited;
        // views with stateFlag 2 and toolbar.a stay, the rest move to E.
        for (int childCount = this.toolbar.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = this.toolbar.getChildAt(childCount);
            if (((ExtendedMarginLayoutParams) childAt.getLayoutParams()).stateFlag != 2 && childAt != this.toolbar.a) {
                this.toolbar.removeViewAt(childCount);
                this.toolbar.E.add(childAt);
            }
        }
        this.toolbar.requestLayout();
        menuItemImpl.hidden = true;
        menuItemImpl.menu.refresh(false);
        View view4 = this.toolbar.i;
        // The collapsible callback runs only after layout and the menu refresh.
        if (view4 instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view4).onActionViewExpanded();
        }
        this.toolbar.t();
        return true;
    }
}
