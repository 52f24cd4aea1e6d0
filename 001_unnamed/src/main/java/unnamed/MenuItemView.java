package unnamed;

/**
 * A view holding one menu item, set and read back through this pair.
 */
public interface MenuItemView {
    void setItemData(MenuItemImpl itemData);

    MenuItemImpl getItemData();
}
