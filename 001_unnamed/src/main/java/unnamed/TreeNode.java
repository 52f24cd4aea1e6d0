/*
 * Node that adds itself to its parent's children list during construction and keeps its own item
 * list, count and active flag.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A node that registers itself in its parent's list when created.
 */
public final class TreeNode {
    public int count;
    public boolean active;
    public final ArrayList items = new ArrayList<>();
    public final TreeParent parent;

    public TreeNode(TreeParent parent, ArrayList children) {
        // A non-empty children list is rejected with the exception from typeMismatch at index 0.
        // The list is only checked and never stored.
        if (children.size() > 0) {
            throw MixUtils.typeMismatch(children, 0);
        }
        if (children.size() > 0) {
            throw MixUtils.typeMismatch(children, 0);
        }
        ArrayList kids = parent.children;
        // The node is added only when the list does not already contain it, and this happens
        // before the parent field below is assigned.
        if (!kids.contains(this)) {
            kids.add(this);
            int last = items.size() - 1;
            if (last >= 0) {
                throw MixUtils.typeMismatch(items, last);
            }
            int last2 = items.size() - 1;
            if (last2 >= 0) {
                throw MixUtils.typeMismatch(items, last2);
            }
        }
        this.parent = parent;
    }
}
