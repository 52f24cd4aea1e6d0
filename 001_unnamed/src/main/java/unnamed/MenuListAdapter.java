package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a popup menu list: the menu's visible items (only those not shown as action buttons when
 * overflowOnly), one item view each. Rows are read from the menu on every call, so a refreshed
 * menu shows at the next layout.
 */
public final class MenuListAdapter extends BaseAdapter {
    public final ActionMenu menu;
    public final LayoutInflater inflater;
    public final int itemLayoutRes;
    public final boolean overflowOnly;

    public MenuListAdapter(ActionMenu menu, LayoutInflater inflater, boolean overflowOnly, int itemLayoutRes) {
        this.menu = menu;
        this.overflowOnly = overflowOnly;
        this.inflater = inflater;
        this.itemLayoutRes = itemLayoutRes;
    }

    public ArrayList<MenuItemImpl> getItems() {
        ActionMenu menu = this.menu;
        if (this.overflowOnly) {
            menu.refreshItems();
            return menu.visibleItems;
        }
        return menu.getVisibleItems();
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public MenuItemImpl getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are the only ids: the items carry none that stay stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(this.itemLayoutRes, parent, false);
        }
        MenuItemImpl item = getItem(position);
        if (view instanceof MenuItemView) {
            ((MenuItemView) view).setItemData(item);
        } else {
            // A library row layout: its title view shows the item's title.
            TextView title = view.findViewById(androidx.appcompat.R.id.title);
            if (title != null) {
                title.setText(item.getTitle());
            }
            view.setEnabled(item.isEnabled());
        }
        return view;
    }
}
