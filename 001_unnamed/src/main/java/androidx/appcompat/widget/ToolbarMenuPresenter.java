package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.view.CollapsibleActionView;

import unnamed.ActionMenu;
import unnamed.MenuItemImpl;
import unnamed.MenuPresenter;
import unnamed.SubMenuBuilder;
import unnamed.StateListener;

/**
 * Expands one item's action view into the toolbar, moving the other children out of the toolbar, and puts them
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
    public final boolean onRequest(SubMenuBuilder subMenuBuilder) {
        return false;
    }

    @Override
    public final boolean canHandle(MenuItemImpl menuItemImpl) {
        View view = this.toolbar.mExpandedActionView;
        if (view instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view).onActionViewCollapsed();
        }
        this.toolbar.removeView(this.toolbar.mExpandedActionView);
        this.toolbar.removeView(this.toolbar.mCollapseButtonView);
        this.toolbar.mExpandedActionView = null;
        // The library keeps the hidden-view list private; this call is its own form of the loop.
        this.toolbar.addChildrenForExpandedActionView();
        this.expandedItem = null;
        this.toolbar.requestLayout();
        menuItemImpl.hidden = false;
        menuItemImpl.menu.refresh(false);
        this.toolbar.updateBackInvokedCallbackState();
        return true;
    }

    @Override
    public final boolean isActive(MenuItemImpl menuItemImpl) {
        this.toolbar.ensureCollapseButtonView();
        // The collapse button is moved into the toolbar if it sits under another parent.
        ViewParent parent = this.toolbar.mCollapseButtonView.getParent();
        View view2 = this.toolbar;
        if (parent != view2) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.toolbar.mCollapseButtonView);
            }
            this.toolbar.addView(this.toolbar.mCollapseButtonView);
        }
        this.toolbar.mExpandedActionView = menuItemImpl.getActionView();
        this.expandedItem = menuItemImpl;
        ViewParent parent2 = this.toolbar.mExpandedActionView.getParent();
        View view3 = this.toolbar;
        if (parent2 != view3) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(this.toolbar.mExpandedActionView);
            }
            Toolbar.LayoutParams params = this.toolbar.generateDefaultLayoutParams();
            // Masks the button gravity with 112 and adds a fixed flag; view type 2 marks the view so the
            // library's removal below keeps it.
            params.gravity = (this.toolbar.mButtonGravity & 112) | 8388611;
            params.mViewType = 2;
            this.toolbar.mExpandedActionView.setLayoutParams(params);
            this.toolbar.addView(this.toolbar.mExpandedActionView);
        }
        // The library keeps the hidden-view list private; this call is its own form of the loop.
        this.toolbar.removeChildrenForExpandedActionView();
        this.toolbar.requestLayout();
        menuItemImpl.hidden = true;
        menuItemImpl.menu.refresh(false);
        View view4 = this.toolbar.mExpandedActionView;
        // The collapsible callback runs only after layout and the menu refresh.
        if (view4 instanceof CollapsibleActionView) {
            ((CollapsibleActionView) view4).onActionViewExpanded();
        }
        this.toolbar.updateBackInvokedCallbackState();
        return true;
    }
}
