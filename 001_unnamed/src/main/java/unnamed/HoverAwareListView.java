/*
 * Shows a popup menu list that turns hover and arrow-key input into menu actions. Each hover event
 * is mapped from the pointer position to a menu item after skipping header rows. When the hovered
 * item changes, the listener is first told about the item that was left and then about the item
 * entered, and hoveredItem keeps the current one between events. Arrow keys, whose roles depend on
 * layout direction, either open the selected item's submenu or clear the selection and close the
 * menu.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

/**
 * A {@link ListPopup} that reacts to hover events and reports the menu item under the cursor
 * to its hover listener.
 */
public final class HoverAwareListView extends ListPopup {

  public final byte expandKeyCode;
  public final byte collapseKeyCode;

  public MenuPresenterCallback hoverListener;
  public MenuItemImpl hoveredItem;

  public HoverAwareListView(Context context, boolean isOverflow) {
    super(context, isOverflow);
    // Layout direction 1 is right-to-left, where the roles swap: left opens a submenu and right
    // closes.
    if (1 == context.getResources().getConfiguration().getLayoutDirection()) {
      expandKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
      collapseKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
    } else {
      expandKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
      collapseKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
    }
  }

  // Only if the cursor enters or exits on-top of a particular menu item in this list view.
  @Override
  public boolean onHoverEvent(MotionEvent event) {
    // Without a listener no tracking happens and hoveredItem keeps its old value.
    if (hoverListener != null) {
      ListAdapter listAdapter = getAdapter();
      int headersCount;
      MenuListAdapter adapter;
      if (listAdapter instanceof HeaderViewListAdapter) {
        HeaderViewListAdapter wrappedAdapter = (HeaderViewListAdapter) listAdapter;
        headersCount = wrappedAdapter.getHeadersCount();
        adapter = (MenuListAdapter) wrappedAdapter.getWrappedAdapter();
      } else {
        adapter = (MenuListAdapter) listAdapter;
        headersCount = 0;
      }
      MenuItemImpl item = null;
      // A hover exit leaves item null, so the previously hovered item is reported as left.
      if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (position != INVALID_POSITION) {
          // List positions include header rows, so subtracting them indexes the wrapped adapter.
          // For example, with 2 headers, row 5 is item 3, and rows past the adapter's count give
          // null.
          position -= headersCount;
          if (position >= 0 && position < adapter.getCount()) {
            item = adapter.getItem(position);
          }
        }
      }

      MenuItemImpl current = hoveredItem;
      // Reporting happens only on change, so moving within one item sends nothing.
      if (current != item) {
        ActionMenu menu = adapter.menu;
        if (current != null) {
          hoverListener.onItemSelected(menu, current);
        }
        hoveredItem = item;
        if (item != null) {
          hoverListener.onMenuModeChanged(menu, item);
        }
      }
    }

    return super.onHoverEvent(event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    ListMenuItemView item = (ListMenuItemView) getSelectedView();

    // If the current item is selected and has submenu, expand the submenu
    if (item != null && keyCode == expandKeyCode) {
      if (item.isEnabled() && item.getItemData().hasSubMenu()) {
        performItemClick(item, getSelectedItemPosition(), getSelectedItemId());
      }
      // The expand key is consumed whenever an item is selected, even one that is disabled or has
      // no submenu.
      return true;
    } else if (item != null && keyCode == collapseKeyCode) {  // Otherwise clear the selection and close the menu
      setSelection(INVALID_POSITION);
      ListAdapter listAdapter = getAdapter();
      MenuListAdapter adapter = listAdapter instanceof HeaderViewListAdapter ?
          (MenuListAdapter) ((HeaderViewListAdapter) listAdapter)
              .getWrappedAdapter() : (MenuListAdapter) listAdapter;
      // The adapter is unwrapped the same way as in onHoverEvent so that its menu can be closed.
      adapter.menu.close(false);
      return true;
    }
    // With no selected view, both arrow keys fall through to the superclass.
    return super.onKeyDown(keyCode, event);
  }

  public void setHoverListener(MenuPresenterCallback listener) {
    hoverListener = listener;
  }
}
