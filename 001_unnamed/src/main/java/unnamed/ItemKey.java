/*
 * Wraps a DrawerItem as a list entry whose equality is reference identity of the item.
 */
package unnamed;

public final class ItemKey implements ListEntry {
	public final DrawerItem item;

	public ItemKey(DrawerItem item) {
		this.item = item;
	}

	@Override
	public final boolean equals(Object obj) {
		ItemKey itemKey;
		if (this != obj) {
			if (obj instanceof ItemKey) {
				itemKey = (ItemKey) obj;
				// The same item instance means equal; hashCode delegates to the item, so equal
				// keys share a hash.
				return this.item == itemKey.item;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return this.item.hashCode();
	}

	@Override
	public final String toString() {
		return "Item(item=" + this.item + ")";
	}
}
