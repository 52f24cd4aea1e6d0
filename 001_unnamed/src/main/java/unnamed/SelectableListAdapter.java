/*
 * Lists a menu's items for a popup while leaving out the menu's selected item. updateSelection
 * finds that item's index, getCount drops one when it is found, and getItem shifts each position
 * at or past it up by one. With items A, B, C, D and B selected, the count is 3 and positions 0,
 * 1, 2 give A, C, D. notifyDataSetChanged recomputes the index before notifying observers.
 */
package unnamed;

import com.tordavio.radio.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class SelectableListAdapter extends BaseAdapter {
    public final SelectionHost host;
    public int selectedIndex = -1;

    public SelectableListAdapter(SelectionHost selectionHost) {
        this.host = selectionHost;
        updateSelection();
    }

    public final void updateSelection() {
        ActionMenu actionMenu = host.menu;
        MenuItemImpl menuItemImpl = actionMenu.selectedItem;
        if (menuItemImpl != null) {
            actionMenu.refreshItems();
            ArrayList arrayList = actionMenu.items;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                // Compared by reference, so an equal but different item is not treated as
                // selected.
                if (((MenuItemImpl) arrayList.get(i)) == menuItemImpl) {
                    this.selectedIndex = i;
                    return;
                }
            }
        }
        // -1 when nothing is selected or the selected item is not in the list, so no item is
        // hidden.
        this.selectedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int i) {
        ActionMenu actionMenu = this.host.menu;
        actionMenu.refreshItems();
        ArrayList arrayList = actionMenu.items;
        int selected = this.selectedIndex;
        if (selected >= 0 && i >= selected) {
            i++;
        }
        return (MenuItemImpl) arrayList.get(i);
    }

    @Override
    public final int getCount() {
        ActionMenu actionMenu = this.host.menu;
        actionMenu.refreshItems();
        int size = actionMenu.items.size();
        if (this.selectedIndex >= 0) {
            size--;
        }
        return size;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when one is given; the row view must be a MenuItemView.
        if (view == null) {
            view = host.inflater.inflate(R.layout.abc_popup_menu_item_layout, viewGroup, false);
        }
        ((MenuItemView) view).setItemData(getItem(i));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The index must be current before observers query the count and items again.
        updateSelection();
        super.notifyDataSetChanged();
    }
}
