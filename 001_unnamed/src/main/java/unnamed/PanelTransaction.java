/*
 * Records fragment changes as BackStackOperation entries and checks each fragment's tag and
 * container as it is added; either commit method then hands the whole transaction to the manager,
 * at most once. executeOps applies the entries to the manager's fragment list in order and
 * rewrites each replace in place as the removals it made plus an add. executePopOps walks that
 * rewritten list backwards using only add, remove, hide and show. A list that still holds a
 * replace therefore throws in executePopOps, so it must run only after executeOps.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A set of fragment changes for one {@link SavedStateHolder}, run together after commit. A
 * replace removes, when it runs, every fragment in the same container and records those removals,
 * so the transaction can be undone from the back stack.
 */
public final class PanelTransaction {
    public final SavedStateHolder manager;
    /**
     * Order matters: executeOps inserts entries into this list while walking it, and executePopOps
     * reverses it.
     */
    public final ArrayList<BackStackOperation> ops = new ArrayList<>();
    public boolean addToBackStack;
    public String name;
    /**
     * Shared by commit and commitAllowingStateLoss, so the second call of either one throws.
     */
    public boolean committed;
    /** Set by callers as for androidx; this manager always runs the operations in order. */
    public boolean reorderingAllowed;

    public PanelTransaction(SavedStateHolder manager) {
        this.manager = manager;
    }

    /** Places fragment into the container containerId (0 for none) under tag, with command cmd. */
    public final PanelTransaction addOperation(int containerId, Fragment2 fragment, String tag, int cmd) {
        // A null tag leaves the fragment's tag as it is, and passing its current tag again is
        // allowed. For example, a fragment tagged "a" and added with "b" throws.
        if (tag != null) {
            if (fragment.tag != null && !tag.equals(fragment.tag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.tag + " now " + tag);
            }
            fragment.tag = tag;
        }
        // A container of 0 means none and leaves fragmentId unchanged. Both checks change the
        // fragment before its operation is queued, even if the transaction is never committed.
        if (containerId != 0) {
            if (fragment.fragmentId != 0 && fragment.fragmentId != containerId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment + ": was " + fragment.fragmentId + " now " + containerId);
            }
            fragment.fragmentId = containerId;
        }
        this.ops.add(new BackStackOperation(cmd, fragment));
        return this;
    }

    public final PanelTransaction add(int containerId, Fragment2 fragment, String tag) {
        return addOperation(containerId, fragment, tag, BackStackOperation.OP_ADD);
    }

    public final PanelTransaction replace(int containerId, Fragment2 fragment, String tag) {
        // A replace finds the fragments it removes by matching fragmentId, so it needs a real
        // container.
        if (containerId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return addOperation(containerId, fragment, tag, BackStackOperation.OP_REPLACE);
    }

    /**
     * Unlike add and replace, remove, hide and show leave the fragment's tag and container
     * unchanged.
     */
    public final PanelTransaction remove(Fragment2 fragment) {
        this.ops.add(new BackStackOperation(BackStackOperation.OP_REMOVE, fragment));
        return this;
    }

    public final PanelTransaction hide(Fragment2 fragment) {
        this.ops.add(new BackStackOperation(BackStackOperation.OP_HIDE, fragment));
        return this;
    }

    public final PanelTransaction show(Fragment2 fragment) {
        this.ops.add(new BackStackOperation(BackStackOperation.OP_SHOW, fragment));
        return this;
    }

    public final PanelTransaction addToBackStack(String name) {
        this.addToBackStack = true;
        this.name = name;
        return this;
    }

    public final void commit() {
        if (this.committed) {
            throw new IllegalStateException("commit already called");
        }
        // The flag is set before the manager is asked, so a failing enqueue still counts as
        // committed.
        this.committed = true;
        this.manager.enqueue(this);
    }

    /** Like commit, but also after the manager has saved its state (that change is not saved). */
    public final void commitAllowingStateLoss() {
        if (this.committed) {
            throw new IllegalStateException("commit already called");
        }
        this.committed = true;
        this.manager.enqueueAllowingStateLoss(this);
    }

    /** Runs the operations in order; each replace becomes the removals it makes and an add. */
    public final void executeOps() {
        SavedStateHolder manager = this.manager;
        for (int i = 0; i < this.ops.size(); i++) {
            BackStackOperation op = this.ops.get(i);
            Fragment2 fragment = op.fragment;
            switch (op.cmd) {
                case BackStackOperation.OP_REPLACE:
                    // The loop works on a copy because removeFragment changes manager.fragments.
                    // Example: for ops [REPLACE f] with a and b in f's container, it inserts
                    // REMOVE a at 0 (i becomes 1), then REMOVE b at 1 (i becomes 2), and the slot
                    // at 2 becomes ADD f, giving [REMOVE a, REMOVE b, ADD f].
                    for (Fragment2 old : new ArrayList<>(manager.fragments)) {
                        // Skipping the fragment itself means replacing with a fragment already
                        // present keeps it, and the contains check below stops it being added
                        // twice.
                        if (old != fragment && old.fragmentId == fragment.fragmentId) {
                            this.ops.add(i++, new BackStackOperation(BackStackOperation.OP_REMOVE, old));
                            manager.removeFragment(old);
                        }
                    }
                    this.ops.set(i, new BackStackOperation(BackStackOperation.OP_ADD, fragment));
                    if (!manager.fragments.contains(fragment)) {
                        manager.addFragment(fragment);
                    }
                    break;
                case BackStackOperation.OP_ADD:
                    manager.addFragment(fragment);
                    break;
                case BackStackOperation.OP_REMOVE:
                    manager.removeFragment(fragment);
                    break;
                case BackStackOperation.OP_HIDE:
                    manager.setHidden(fragment, true);
                    break;
                case BackStackOperation.OP_SHOW:
                    manager.setHidden(fragment, false);
                    break;
                default:
                    // Operations before an unknown one have already been applied to the manager.
                    throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
            }
        }
    }

    /** Undoes the operations, last first. */
    public final void executePopOps() {
        SavedStateHolder manager = this.manager;
        // For [REMOVE a, REMOVE b, ADD f] this removes f first, then adds b back, then a.
        for (int i = this.ops.size() - 1; i >= 0; i--) {
            BackStackOperation op = this.ops.get(i);
            switch (op.cmd) {
                // There is no REPLACE case, because executeOps has already turned each replace
                // into removes and an add.
                case BackStackOperation.OP_ADD:
                    manager.removeFragment(op.fragment);
                    break;
                case BackStackOperation.OP_REMOVE:
                    manager.addFragment(op.fragment);
                    break;
                case BackStackOperation.OP_HIDE:
                    manager.setHidden(op.fragment, false);
                    break;
                case BackStackOperation.OP_SHOW:
                    manager.setHidden(op.fragment, true);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
            }
        }
    }
}
