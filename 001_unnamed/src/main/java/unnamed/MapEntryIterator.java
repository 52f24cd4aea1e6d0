/*
 * Walks a SimpleArrayMap by position and serves as its own Map.Entry. next() advances index and
 * returns this same object, so the key, value, equality and hash all follow the current position.
 * canRemove is true only between a next() and a remove(), and every entry accessor checks it
 * first. endIndex is the last valid position and shrinks with each removal.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public final SimpleArrayMap map;
    public boolean canRemove;
    public int index;
    public int endIndex;

    public MapEntryIterator(SimpleArrayMap map) {
        this.map = map;
        // index starts at -1 so the first next() lands on 0; an empty map gives endIndex -1 and
        // hasNext false.
        this.endIndex = map.size() - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object other) {
        if (!this.canRemove) {
            Errors.unsupported("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            // Compares with the key and value at the current position, so the result changes as
            // iteration moves on.
            if (RadioHelpers.safeEquals(entry.getKey(), this.map.keyAt(this.index)) && RadioHelpers.safeEquals(entry.getValue(), this.map.valueAt(this.index))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        if (!this.canRemove) {
            Errors.unsupported("This container does not support retaining Map.Entry objects");
            return null;
        }
        return this.map.keyAt(this.index);
    }

    @Override
    public final Object getValue() {
        if (!this.canRemove) {
            Errors.unsupported("This container does not support retaining Map.Entry objects");
            return null;
        }
        return this.map.valueAt(this.index);
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.endIndex;
    }

    @Override
    public final int hashCode() {
        if (!this.canRemove) {
            Errors.unsupported("This container does not support retaining Map.Entry objects");
            return 0;
        }
        Object key = this.map.keyAt(this.index);
        Object value = this.map.valueAt(this.index);
        int keyHash = key != null ? key.hashCode() : 0;
        int valueHash = value != null ? value.hashCode() : 0;
        // XOR of key and value hashes with null as 0, e.g. hashes 6 and 3 give 5.
        return keyHash ^ valueHash;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            Errors.noSuchElement();
            return null;
        }
        this.index++;
        this.canRemove = true;
        return this;
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException();
        }
        this.map.removeAt(this.index);
        // removeAt shifts later entries down one slot, so stepping both counters back keeps the
        // next call on the following entry, e.g. removing position 2 of 0..4 leaves index 1 and
        // endIndex 3.
        this.index--;
        this.endIndex--;
        this.canRemove = false;
    }

    @Override
    public final Object setValue(Object value) {
        if (this.canRemove) {
            return this.map.setValueAt(this.index, value);
        }
        Errors.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
