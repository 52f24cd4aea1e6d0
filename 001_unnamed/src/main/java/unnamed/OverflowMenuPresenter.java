/*
 * Lays out an action-bar menu: it decides which items show as inline action views, builds and
 * recycles their views inside an ActionMenuView, and manages the overflow button plus the popups
 * for overflow and submenus. init must run first, since it sets the slot count, the width budget
 * and the overflow button from the configuration. isReady then marks items through
 * setIsActionItem, and reset places child views for items whose flags carry bit 32. Opening the
 * overflow is posted to the view rather than done at once, so hideOverflowMenus can still cancel
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;

public final class OverflowMenuPresenter implements MenuPresenter {
    public final int actionItemLayoutRes;
    public ActionMenu menu;
    public MenuView menuView;
    /**
     * When true, one action slot and the overflow button's width are set aside for that button;
     * init sets it unless overflowReserveExplicit is set.
     */
    public boolean reserveOverflow;
    public boolean overflowReserveExplicit;
    /**
     * Computed in init from the screen configuration; isReady may lower its local copy by one for
     * the overflow button, or to zero.
     */
    public int maxActionItems;
    public StateListener callback;
    public final Context systemContext;
    public AppCompatImageButton overflowButton;
    public Drawable overflowIcon;
    /**
     * overflowIcon waits here while hasPendingIcon is set, and init applies it when it creates the
     * button.
     */
    public boolean hasPendingIcon;
    /**
     * Non-null from the post in showOverflowMenu until cleared; it blocks a second post and lets
     * hideOverflowMenus cancel the pending one.
     */
    public TaskRunner postedOpenRunnable;
    public PopupCallback popupCallback;
    /**
     * Layout that getItemView inflates when it is not given a reusable MenuItemView.
     */
    public final int overflowItemLayoutRes;
    public final LayoutInflater inflater;
    public Context context;
    public boolean expandedItemsExclusive;
    public PopupMenuHelper subMenuPopup;
    /**
     * Width budget for action items: half the display width, minus the overflow button's measured
     * width when the button is reserved.
     */
    public int availableWidth;
    public PopupMenuHelper overflowPopup;
    public int halfScreenWidth;
    public final CompatWrapper settingsObserver;
    /**
     * Group ids that currently have an action item; cleared and refilled on each isReady pass.
     */
    public final SparseBooleanArray groupFlags;

    public OverflowMenuPresenter(Context context) {
        this.systemContext = context;
        this.inflater = LayoutInflater.from(context);
        this.actionItemLayoutRes = 2131492867;
        this.overflowItemLayoutRes = 2131492866;
        this.groupFlags = new SparseBooleanArray();
        this.settingsObserver = new CompatWrapper(this, (byte) 3);
    }

    @Override
    public final void init(Context context, ActionMenu menu) {
        this.context = context;
        LayoutInflater.from(this.context);
        this.menu = menu;
        Resources resources = context.getResources();
        // An explicit reserve setting survives a re-init; otherwise the overflow button is always
        // reserved.
        if (!this.overflowReserveExplicit) {
            this.reserveOverflow = true;
        }
        // Task slots by screen size in dp: 5 when the smallest width or the width exceeds 600, 4
        // from width 500, 3 from 360, else 2. For example, a width of 411 gives 3.
        int maxItems = 2;
        // Task items share half the display width in pixels, e.g. 1080 px gives a budget of 540.
        this.halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        Configuration configuration = context.getResources().getConfiguration();
        int widthDp = configuration.screenWidthDp;
        int heightDp = configuration.screenHeightDp;
        if (configuration.smallestScreenWidthDp > 600 || widthDp > 600 || (widthDp > 960 && heightDp > 720) || (widthDp > 720 && heightDp > 960)) {
            maxItems = 5;
        } else if (widthDp >= 500 || ((widthDp > 640 && heightDp > 480) || (widthDp > 480 && heightDp > 640))) {
            maxItems = 4;
        } else if (widthDp >= 360) {
            maxItems = 3;
        }
        this.maxActionItems = maxItems;
        int width = this.halfScreenWidth;
        if (this.reserveOverflow) {
            if (this.overflowButton == null) {
                // The button is created only once and measured unspecified, so its natural width
                // can come out of the budget; for example, 540 - 126 = 414.
                AppCompatImageButton appCompatImageButton = new OverflowHost(this, this.systemContext);
                this.overflowButton = appCompatImageButton;
                if (this.hasPendingIcon) {
                    appCompatImageButton.setImageDrawable(this.overflowIcon);
                    this.overflowIcon = null;
                    this.hasPendingIcon = false;
                }
                int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                this.overflowButton.measure(unspecifiedSpec, unspecifiedSpec);
            }
            width -= this.overflowButton.getMeasuredWidth();
        } else {
            this.overflowButton = null;
        }
        this.availableWidth = width;
        float density = resources.getDisplayMetrics().density;
    }

    /**
     * Syncs the menu view's children to the current items. Each item with flag bit 32 gets a view
     * at the next child index, reusing the view already there when getItemView accepts it. Stale
     * children are then removed, and the overflow button is added or removed.
     */
    @Override
    public final void reset() {
        ViewGroup parentView = (ViewGroup) this.menuView;
        ArrayList<MenuItemImpl> overflowItems = null;
        boolean needsOverflow = false;
        if (parentView != null) {
            ActionMenu currentMenu = this.menu;
            int childIndex;
            if (currentMenu != null) {
                currentMenu.refreshItems();
                ArrayList<MenuItemImpl> visibleItems = this.menu.getVisibleItems();
                int size = visibleItems.size();
                childIndex = 0;
                for (int itemIndex = 0; itemIndex < size; itemIndex++) {
                    // Only items with flag bit 32 take a child slot, so childIndex counts placed
                    // views, not items.
                    MenuItemImpl finalizer = visibleItems.get(itemIndex);
                    if ((finalizer.flags & 32) == 32) {
                        View childAt = parentView.getChildAt(childIndex);
                        MenuItemImpl itemData = childAt instanceof MenuItemView ? ((MenuItemView) childAt).getItemData() : null;
                        View itemView = getItemView(finalizer, childAt, parentView);
                        // A recycled view now bound to a different item is unpressed and its
                        // drawables jump to their end state, so the old item's touch feedback does
                        // not show.
                        if (finalizer != itemData) {
                            itemView.setPressed(false);
                            itemView.jumpDrawablesToCurrentState();
                        }
                        // A new view is detached from any former parent first, since addView
                        // refuses a child that already has one.
                        if (itemView != childAt) {
                            ViewGroup itemParent = (ViewGroup) itemView.getParent();
                            if (itemParent != null) {
                                itemParent.removeView(itemView);
                            }
                            ((ViewGroup) this.menuView).addView(itemView, childIndex);
                        }
                        childIndex++;
                    }
                }
            } else {
                childIndex = 0;
            }
            // Remove leftover views, keeping only the overflow button
            while (childIndex < parentView.getChildCount()) {
                if (parentView.getChildAt(childIndex) == this.overflowButton) {
                    childIndex++;
                    continue;
                }
                parentView.removeViewAt(childIndex);
            }
        }
        ((View) this.menuView).requestLayout();
        ActionMenu actionMenu3 = this.menu;
        if (actionMenu3 != null) {
            actionMenu3.refreshItems();
            ArrayList<MenuItemImpl> arrayList = actionMenu3.allItems;
            int size2 = arrayList.size();
            for (int itemIndex = 0; itemIndex < size2; itemIndex++) {
                MenuItemImpl finalizer2 = arrayList.get(itemIndex);
                android.view.ActionProvider mMenuItemActionProvider = finalizer2.actionProvider;
            }
        }
        ActionMenu actionMenu4 = this.menu;
        if (actionMenu4 != null) {
            actionMenu4.refreshItems();
            overflowItems = actionMenu4.visibleItems;
        }
        // The overflow button is needed with two or more visible items, or with a single one that
        // is not hidden; without a reserve it is never needed.
        if (this.reserveOverflow && overflowItems != null) {
            int size3 = overflowItems.size();
            if (size3 == 1) {
                needsOverflow = !overflowItems.get(0).hidden;
            } else if (size3 > 0) {
                needsOverflow = true;
            }
        }
        AppCompatImageButton button = this.overflowButton;
        if (needsOverflow) {
            if (button == null) {
                button = new OverflowHost(this, this.systemContext);
                this.overflowButton = button;
            }
            // The button is added only if it is not already the menu view's child, taken from any
            // other parent, and given overflow layout params flagged isOverflowButton.
            ViewParent parent = button.getParent();
            if (parent != this.menuView) {
                if (parent != null) {
                    ((ViewGroup) parent).removeView(this.overflowButton);
                }
                ActionMenuView actionMenuView = (ActionMenuView) this.menuView;
                AppCompatImageButton appCompatImageButton = this.overflowButton;
                actionMenuView.getClass();
                ActionMenuView.LayoutParams params = actionMenuView.generateOverflowButtonLayoutParams();
                params.isOverflowButton = true;
                actionMenuView.addView(appCompatImageButton, params);
            }
        } else if (button != null) {
            ViewParent parent = button.getParent();
            MenuView currentView = this.menuView;
            if (parent == currentView) {
                ((ViewGroup) currentView).removeView(this.overflowButton);
            }
        }
        ((ActionMenuView) this.menuView).setOverflowReserved(this.reserveOverflow);
    }

    /**
     * Returns a detached view for the item. It uses the item's own action view if that exists and
     * is not collapsible. Otherwise it reuses view if that is a MenuItemView, or inflates one, and
     * binds it to the item, the invoker and the popup callback. Hidden items are set GONE. Layout
     * params become ActionMenuView.LayoutParams, defaulting to wrap content centred vertically, so
     * the ActionMenuView can lay the view out.
     */
    public final View getItemView(MenuItemImpl finalizer, View view, ViewGroup viewGroup) {
        MenuItemView itemView;
        View actionView = finalizer.getActionView();
        if (actionView == null || finalizer.hasCollapsibleActionView()) {
            if (view instanceof MenuItemView) {
                itemView = (MenuItemView) view;
            } else {
                itemView = (MenuItemView) this.inflater.inflate(this.overflowItemLayoutRes, viewGroup, false);
            }
            itemView.setItemData(finalizer);
            actionView = (View) itemView;
            ActionMenuView invoker = (ActionMenuView) this.menuView;
            ActionMenuItemView actionMenuItemView = (ActionMenuItemView) itemView;
            actionMenuItemView.setItemInvoker(invoker);
            // One PopupCallback is created lazily and shared by all item views.
            if (this.popupCallback == null) {
                this.popupCallback = new PopupCallback(this);
            }
            actionMenuItemView.setPopupCallback(this.popupCallback);
        }
        actionView.setVisibility(finalizer.hidden ? View.GONE : View.VISIBLE);
        ActionMenuView actionMenuView = (ActionMenuView) viewGroup;
        ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
        actionMenuView.getClass();
        if (layoutParams == null) {
            ActionMenuView.LayoutParams defaultParams = new ActionMenuView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            defaultParams.gravity = Gravity.CENTER_VERTICAL;
            actionView.setLayoutParams(defaultParams);
        } else if (!(layoutParams instanceof ActionMenuView.LayoutParams)) {
            actionView.setLayoutParams(new ActionMenuView.LayoutParams(layoutParams));
        }
        return actionView;
    }

    /**
     * Opens a popup for a submenu, anchored on the view of its top-level item. Returns false when
     * the submenu has no visible item or that item has no view in the menu view.
     */
    @Override
    public final boolean onRequest(SubMenuBuilder message2) {
        if (!message2.hasVisibleItems()) {
            return false;
        }
        SubMenuBuilder topMenu = message2;
        // Climbs nested submenus up to the one whose parent is the root menu, since only that
        // one's item can own a view here.
        while (topMenu.parentMenu != this.menu) {
            topMenu = (SubMenuBuilder) topMenu.parentMenu;
        }
        MenuItemImpl item = topMenu.menuItem;
        ViewGroup viewGroup = (ViewGroup) this.menuView;
        View view = null;
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if ((child instanceof MenuItemView) && ((MenuItemView) child).getItemData() == item) {
                    view = child;
                    break;
                }
            }
        }
        if (view == null) {
            return false;
        }
        int size = message2.items.size();
        // Any visible item with an icon makes the popup overlap its anchor and forces icons on.
        boolean hasIcon = false;
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = message2.getItem(i);
            if (menuItem.isVisible() && menuItem.getIcon() != null) {
                hasIcon = true;
                break;
            }
        }
        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(this, this.context, message2, view);
        this.subMenuPopup = popupMenuHelper;
        popupMenuHelper.overlapAnchor = hasIcon;
        MenuPopup menuPopup = popupMenuHelper.popup;
        if (menuPopup != null) {
            menuPopup.setForceShowIcon(hasIcon);
        }
        MenuPopupHelper menuPopupHelper2 = this.subMenuPopup;
        // A popup that is already showing is left as it is; the callback is still notified.
        if (!menuPopupHelper2.isShowing()) {
            if (menuPopupHelper2.anchorView == null) {
                Errors.fail("MenuPopupHelper cannot be used without an anchor");
                return false;
            }
            menuPopupHelper2.showAt(0, 0, false, false);
        }
        StateListener callback = this.callback;
        if (callback != null) {
            callback.isReady(message2);
        }
        return true;
    }

    /**
     * Decides which visible items become action items, and always returns true. The first pass
     * counts always items (showAsAction bit 2), if-room items (bit 1) and the rest. The second
     * pass promotes every always item, and promotes if-room items while slots and width remain. It
     * spends each promoted item's measured width from availableWidth and records groups in
     * groupFlags.
     */
    @Override
    public final boolean isReady() {
        ArrayList<MenuItemImpl> visibleItems;
        int itemCount;
        boolean isActionItem;
        ActionMenu currentMenu = this.menu;
        if (currentMenu != null) {
            visibleItems = currentMenu.getVisibleItems();
            itemCount = visibleItems.size();
        } else {
            visibleItems = null;
            itemCount = 0;
        }
        int maxActions = this.maxActionItems;
        int widthLimit = this.availableWidth;
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup viewGroup = (ViewGroup) this.menuView;
        int ifRoomCount = 0;
        int alwaysCount = 0;
        boolean hasNeverItems = false;
        for (int index = 0; index < itemCount; index++) {
            MenuItemImpl finalizer = visibleItems.get(index);
            int alwaysFlag = finalizer.showAsAction & 2;
            if (alwaysFlag == 2) {
                alwaysCount++;
            } else if ((finalizer.showAsAction & 1) == 1) {
                ifRoomCount++;
            } else {
                hasNeverItems = true;
            }
            // With expandedItemsExclusive set, a single hidden item removes every action slot.
            if (this.expandedItemsExclusive && finalizer.hidden) {
                maxActions = 0;
            }
        }
        // A slot goes to the overflow button when some item can never be an action, or when the
        // requested total exceeds the slots. For example, 3 slots with 2 always and 2 if-room
        // items: 4 > 3, so 2 slots remain and none is left for if-room items.
        if (this.reserveOverflow && (hasNeverItems || ifRoomCount + alwaysCount > maxActions)) {
            maxActions--;
        }
        // Slots left for if-room items; this can be negative when always items exceed the limit.
        int remainingActions = maxActions - alwaysCount;
        SparseBooleanArray sparseBooleanArray = this.groupFlags;
        sparseBooleanArray.clear();
        int firstItemWidth = 0;
        for (int index = 0; index < itemCount; index++) {
            MenuItemImpl finalizer2 = visibleItems.get(index);
            int showFlags = finalizer2.showAsAction;
            if ((showFlags & 2) == 2) {
                View itemView = getItemView(finalizer2, null, viewGroup);
                itemView.measure(unspecifiedSpec, unspecifiedSpec);
                int measuredWidth = itemView.getMeasuredWidth();
                widthLimit -= measuredWidth;
                // The first measured width is kept as slack for the fit test below.
                if (firstItemWidth == 0) {
                    firstItemWidth = measuredWidth;
                }
                int groupId = finalizer2.groupId;
                if (groupId != 0) {
                    sparseBooleanArray.put(groupId, true);
                }
                finalizer2.setIsActionItem(true);
            } else if ((showFlags & 1) == 1) {
                int groupId = finalizer2.groupId;
                boolean groupInActions = sparseBooleanArray.get(groupId);
                // An if-room item is tried if a slot remains or its group already shows, and only
                // while the budget is still positive.
                if (remainingActions > 0 || groupInActions) {
                    isActionItem = widthLimit > 0;
                } else {
                    isActionItem = false;
                }
                if (isActionItem) {
                    View itemView2 = getItemView(finalizer2, null, viewGroup);
                    itemView2.measure(unspecifiedSpec, unspecifiedSpec);
                    int measuredWidth2 = itemView2.getMeasuredWidth();
                    widthLimit -= measuredWidth2;
                    if (firstItemWidth == 0) {
                        firstItemWidth = measuredWidth2;
                    }
                    // An item fits while the overrun is smaller than the first item's width.
                    // Budget 294 and first width 120: two items of 200 leave 94, then -106, and
                    // -106 + 120 = 14 keeps the second. The next item is refused because the
                    // budget is no longer positive.
                    isActionItem &= widthLimit + firstItemWidth > 0;
                }
                if (isActionItem && groupId != 0) {
                    sparseBooleanArray.put(groupId, true);
                } else if (groupInActions) {
                    sparseBooleanArray.put(groupId, false);
                    for (int previous = 0; previous < index; previous++) {
                        MenuItemImpl finalizer3 = visibleItems.get(previous);
                        if (finalizer3.groupId == groupId) {
                            if ((finalizer3.flags & 32) == 32) {
                                remainingActions++;
                            }
                            finalizer3.setIsActionItem(false);
                        }
                    }
                }
                if (isActionItem) {
                    remainingActions--;
                }
                finalizer2.setIsActionItem(isActionItem);
            } else {
                finalizer2.setIsActionItem(false);
            }
        }
        return true;
    }

    @Override
    public final boolean canHandle(MenuItemImpl finalizer) {
        return false;
    }

    /**
     * Cancels a posted open request if there is one; otherwise it dismisses the overflow popup if
     * that is showing. Returns true when either exists, even if the popup was already hidden.
     */
    public final boolean hideOverflowMenus() {
        View view;
        TaskRunner postedOpenRunnable = this.postedOpenRunnable;
        if (postedOpenRunnable != null && (view = (View) this.menuView) != null) {
            view.removeCallbacks(postedOpenRunnable);
            this.postedOpenRunnable = null;
            return true;
        }
        PopupMenuHelper menuPopupHelper = this.overflowPopup;
        if (menuPopupHelper != null) {
            if (menuPopupHelper.isShowing()) {
                menuPopupHelper.popup.dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean isActive(MenuItemImpl finalizer) {
        return false;
    }

    @Override
    public final void onEvent(StateListener callback) {
        throw null;
    }

    public final boolean isOverflowMenuShowing() {
        PopupMenuHelper menuPopupHelper = this.overflowPopup;
        return menuPopupHelper != null && menuPopupHelper.isShowing();
    }

    @Override
    public final void setState(ActionMenu actionMenu, boolean allMenusClosing) {
        hideOverflowMenus();
        MenuPopupHelper menuPopupHelper = this.subMenuPopup;
        if (menuPopupHelper != null && menuPopupHelper.isShowing()) {
            menuPopupHelper.popup.dismiss();
        }
        StateListener callback = this.callback;
        if (callback != null) {
            callback.onChanged(actionMenu, allMenusClosing);
        }
    }

    /**
     * Requests the overflow popup by posting a TaskRunner, built around a new popup anchored on
     * the overflow button, to the menu view. Returns false without posting when no overflow is
     * reserved, it is already showing, an open is pending, the menu or view is missing, or no item
     * is visible.
     */
    public final boolean showOverflowMenu() {
        ActionMenu actionMenu;
        if (this.reserveOverflow && !isOverflowMenuShowing() && (actionMenu = this.menu) != null && this.menuView != null && this.postedOpenRunnable == null) {
            actionMenu.refreshItems();
            if (!actionMenu.visibleItems.isEmpty()) {
                PopupMenuHelper popupMenuHelper = new PopupMenuHelper(this, this.context, this.menu, this.overflowButton);
                TaskRunner scrollActiveItemRunnable = new TaskRunner(this, popupMenuHelper, (byte) 0);
                this.postedOpenRunnable = scrollActiveItemRunnable;
                ((View) this.menuView).post(scrollActiveItemRunnable);
                return true;
            }
        }
        return false;
    }
}
