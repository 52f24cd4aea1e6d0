/*
 * Immutable value holding an optional Integer heading and a required list of indexes; equality,
 * hashing and text all use both fields.
 */
package unnamed;

import java.util.List;

public final class PaletteGroup {
    public final Integer heading;
    public final List indexes;

    public PaletteGroup(Integer num, List list) {
        // A null list throws NullPointerException here, while the heading may be null.
        list.getClass();
        this.heading = num;
        this.indexes = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaletteGroup)) {
            return false;
        }
        PaletteGroup paletteGroup = (PaletteGroup) obj;
        // Groups are equal only when both the heading and the index list match under
        // RadioHelpers.safeEquals.
        if (!RadioHelpers.safeEquals(this.heading, paletteGroup.heading) || !RadioHelpers.safeEquals(this.indexes, paletteGroup.indexes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer num = this.heading;
        // A null heading contributes 0, so the hash is 31 times the heading's hash plus the list's
        // hash.
        return this.indexes.hashCode() + ((num == null ? 0 : num.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "PaletteGroup(heading=" + this.heading + ", indexes=" + this.indexes + ")";
    }
}
