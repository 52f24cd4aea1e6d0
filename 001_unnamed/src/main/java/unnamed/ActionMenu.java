package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The menu the presenters, popups and action modes work on: its items, the visible ones, and the
 * split of those into action buttons (allItems) and overflow items (visibleItems). The split is
 * recomputed lazily after a change.
 */
public class ActionMenu {
    public final Context context;
    public ActionMenuCallback callback;
    public final ArrayList<MenuItemImpl> items = new ArrayList<>();
    /** Items shown on the bar as action buttons; valid after refreshItems. */
    public final ArrayList<MenuItemImpl> allItems = new ArrayList<>();
    /** Visible items that go to the overflow; valid after refreshItems. */
    public final ArrayList<MenuItemImpl> visibleItems = new ArrayList<>();
    public final ArrayList<MenuItemImpl> shownItems = new ArrayList<>();
    /** The visible items must be collected again. */
    public boolean changed = true;
    public boolean actionItemsStale = true;
    /** The item whose action view is expanded, if any. */
    public MenuItemImpl selectedItem;
    public boolean closing;
    public final ArrayList<WeakReference<MenuPresenter>> presenters = new ArrayList<>();

    public ActionMenu(Context context) {
        this.context = context;
    }

    /**
     * Adds an item, keeping the items sorted by order (equal orders keep their adding order).
     */
    public MenuItemImpl add(int groupId, int itemId, int order, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(this, groupId, itemId, order, title);
        int index = this.items.size();
        while (index > 0 && this.items.get(index - 1).order > order) {
            index--;
        }
        this.items.add(index, item);
        refresh(true);
        return item;
    }

    /** The presenter is initialised for this menu and told of later changes. */
    public void addPresenter(MenuPresenter presenter) {
        this.presenters.add(new WeakReference<>(presenter));
        presenter.init(this.context, this);
        this.actionItemsStale = true;
    }

    public MenuItemImpl getItem(int index) {
        return this.items.get(index);
    }

    public boolean hasVisibleItems() {
        for (MenuItemImpl item : this.items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** A submenu's root is the root of its parent; this menu is its own root. */
    public ActionMenu getRootMenu() {
        return this;
    }

    /**
     * Called when items change. A structural change marks both the visible items and the action
     * split stale; every presenter then updates its views.
     */
    public void refresh(boolean structureChanged) {
        if (structureChanged) {
            this.changed = true;
            this.actionItemsStale = true;
        }
        for (int i = this.presenters.size() - 1; i >= 0; i--) {
            MenuPresenter presenter = this.presenters.get(i).get();
            if (presenter == null) {
                this.presenters.remove(i);
            } else {
                presenter.reset();
            }
        }
    }

    public ArrayList<MenuItemImpl> getVisibleItems() {
        if (!this.changed) {
            return this.shownItems;
        }
        this.shownItems.clear();
        for (MenuItemImpl item : this.items) {
            if (item.isVisible()) {
                this.shownItems.add(item);
            }
        }
        this.changed = false;
        this.actionItemsStale = true;
        return this.shownItems;
    }

    /**
     * Splits the visible items into action buttons and overflow items. The presenters mark the
     * action items; with no presenter that does, every visible item goes to the overflow.
     */
    public void refreshItems() {
        ArrayList<MenuItemImpl> visible = getVisibleItems();
        if (!this.actionItemsStale) {
            return;
        }
        boolean flagged = false;
        for (int i = this.presenters.size() - 1; i >= 0; i--) {
            MenuPresenter presenter = this.presenters.get(i).get();
            if (presenter == null) {
                this.presenters.remove(i);
            } else {
                flagged |= presenter.isReady();
            }
        }
        this.allItems.clear();
        this.visibleItems.clear();
        if (flagged) {
            for (MenuItemImpl item : visible) {
                if (item.isActionButton()) {
                    this.allItems.add(item);
                } else {
                    this.visibleItems.add(item);
                }
            }
        } else {
            this.visibleItems.addAll(visible);
        }
        this.actionItemsStale = false;
    }

    /**
     * Runs the item: its click listener, else the menu callback. A submenu item opens its submenu
     * through the presenters. The menu closes afterwards unless flag 1 (no close) is given.
     */
    public boolean performItemAction(MenuItem menuItem, MenuPresenter preferred, int flags) {
        MenuItemImpl item = (MenuItemImpl) menuItem;
        if (item == null || !item.isEnabled()) {
            return false;
        }
        boolean invoked = item.invoke();
        if (item.subMenu != null) {
            boolean opened = false;
            if (preferred != null) {
                opened = preferred.onRequest(item.subMenu);
            }
            for (int i = this.presenters.size() - 1; i >= 0 && !opened; i--) {
                MenuPresenter presenter = this.presenters.get(i).get();
                if (presenter != null) {
                    opened = presenter.onRequest(item.subMenu);
                }
            }
            invoked |= opened;
            if (!invoked) {
                close(true);
            }
        } else if ((flags & 1) == 0) {
            close(true);
        }
        return invoked;
    }

    /**
     * Tells every presenter the menu closes. A close while one is already running is ignored.
     */
    public void close(boolean allMenusAreClosing) {
        if (this.closing) {
            return;
        }
        this.closing = true;
        for (int i = this.presenters.size() - 1; i >= 0; i--) {
            MenuPresenter presenter = this.presenters.get(i).get();
            if (presenter == null) {
                this.presenters.remove(i);
            } else {
                presenter.setState(this, allMenusAreClosing);
            }
        }
        this.closing = false;
    }

    /**
     * Runs the visible, enabled item whose alphabetic or numeric shortcut matches the key. Flag 2
     * closes the menu whatever happened.
     */
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        char key = (char) event.getUnicodeChar(event.getMetaState());
        if (key == 0) {
            key = event.getNumber();
        }
        boolean handled = false;
        if (key != 0) {
            char lower = Character.toLowerCase(key);
            for (MenuItemImpl item : this.items) {
                if (item.isVisible() && item.isEnabled()
                        && (item.alphabeticShortcut == lower || (item.numericShortcut != 0 && item.numericShortcut == key))) {
                    handled = performItemAction(item, null, flags);
                    break;
                }
            }
        }
        if ((flags & 2) != 0) {
            close(true);
        }
        return handled;
    }

    /** Asks the presenters to expand the item's action view; the first that does wins. */
    public boolean expandItem(MenuItemImpl item) {
        boolean expanded = false;
        for (int i = this.presenters.size() - 1; i >= 0 && !expanded; i--) {
            MenuPresenter presenter = this.presenters.get(i).get();
            if (presenter != null) {
                expanded = presenter.isActive(item);
            }
        }
        if (expanded) {
            this.selectedItem = item;
        }
        return expanded;
    }

    /** Collapses the expanded item; an item that is not the expanded one is left alone. */
    public boolean collapseItem(MenuItemImpl item) {
        if (this.presenters.isEmpty() || this.selectedItem != item) {
            return false;
        }
        boolean collapsed = false;
        for (int i = this.presenters.size() - 1; i >= 0 && !collapsed; i--) {
            MenuPresenter presenter = this.presenters.get(i).get();
            if (presenter != null) {
                collapsed = presenter.canHandle(item);
            }
        }
        if (collapsed) {
            this.selectedItem = null;
        }
        return collapsed;
    }
}
