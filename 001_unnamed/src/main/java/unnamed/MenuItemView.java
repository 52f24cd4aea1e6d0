package unnamed;

/**
 * A view holding one fe0 item, set and read back through this pair.
 */
public interface MenuItemView {
    void setItemData(fe0 itemData);

    fe0 getItemData();
}
