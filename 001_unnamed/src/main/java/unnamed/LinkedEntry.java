/*
 * Key and value are fixed at construction, while next and previous are set by the owning map.
 * equals and hashCode use only the key and value, never the links.
 */
package unnamed;

import java.util.Map;

/** One entry of a SafeIterableMap, linked to its neighbours in insertion order. */
public final class LinkedEntry implements Map.Entry {
    public final Object key;
    public final Object value;
    public LinkedEntry next;
    public LinkedEntry previous;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object setValue(Object value) {
        // Always refuses, because value is final; a mapping changes only through the map.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedEntry)) {
            return false;
        }
        LinkedEntry entry = (LinkedEntry) obj;
        // Only another LinkedEntry can be equal. Key and value are dereferenced here and in
        // hashCode, so both must be non-null.
        return key.equals(entry.key) && value.equals(entry.value);
    }

    @Override
    public final int hashCode() {
        // XOR of the two hashes, the same formula Map.Entry specifies.
        return key.hashCode() ^ value.hashCode();
    }
}
