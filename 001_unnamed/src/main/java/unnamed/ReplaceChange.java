/*
 * Value object describing one replacement: the list of removed entries and the single entry shown
 * in their place. hashCode and equals combine both fields.
 */
package unnamed;

import java.util.List;

/**
 * Replace change: the removed entries and the entry shown in their place.
 */
public final class ReplaceChange {
    public final List removed;
    public final NamedSource shown;

    public ReplaceChange(List removed, NamedSource shown) {
        this.removed = removed;
        this.shown = shown;
    }

    @Override
    public final String toString() {
        return "Replace(removed=" + removed + ", shown=" + shown + ")";
    }

    @Override
    public final int hashCode() {
        // Either field being null throws here, since the hash is read straight from both.
        return (removed.hashCode() * 31) + shown.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        boolean eq;
        if (this != other) {
            if (other instanceof ReplaceChange) {
                ReplaceChange c = (ReplaceChange) other;
                // removed is compared by content but shown only by reference, so an equal but
                // distinct shown object makes the changes unequal.
                if (removed.equals(c.removed)
                        && shown == c.shown) {
                    eq = true;
                } else {
                    eq = false;
                }
            } else {
                eq = false;
            }
        } else {
            eq = true;
        }
        return eq;
    }
}
