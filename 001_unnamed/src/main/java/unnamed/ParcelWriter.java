package unnamed;

import androidx.collection.ArrayMap;

/**
 * A parcel read and written field by field: each field is found by its id (seekKey) or started
 * with its id (beginSection), and a child covers the data nested in the current field. The three
 * caches (read methods, write methods, parcelizer classes) are shared with every child.
 */
public abstract class ParcelWriter {
    public final ArrayMap keys;
    public final ArrayMap values;
    public final ArrayMap names;

    public ParcelWriter(ArrayMap keys, ArrayMap values, ArrayMap names) {
        this.keys = keys;
        this.values = values;
        this.names = names;
    }

    public abstract ParcelWriter createChild();

    public abstract boolean seekKey(int name);

    public abstract void beginSection(int name);
}
