/*
 * Doubly linked map of entries from head to tail that can change while being iterated. Each
 * iterator it hands out is registered in a weak map, and removeEntry notifies every registered
 * iterator before unlinking the entry. Lookups scan from head using the entries' key equals, so
 * they take linear time. equals, hashCode and toString all walk the list in order through
 * iterator, which registers a new iterator on each call.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    public LinkedEntry head;
    public LinkedEntry tail;
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;

    /**
     * Returns the first entry whose key equals obj, or null when none does.
     */
    public LinkedEntry findEntry(Object obj) {
        for (LinkedEntry entry = this.head; entry != null; entry = entry.next) {
            if (entry.key.equals(obj)) {
                return entry;
            }
        }
        return null;
    }

    public Object removeEntry(Object obj) {
        LinkedEntry findEntry = findEntry(obj);
        if (findEntry == null) {
            return null;
        }
        // size drops before the iterators are told. The observers receive the entry while its
        // previous and next links are still set.
        this.size--;
        if (!this.iterators.isEmpty()) {
            Iterator it = this.iterators.keySet().iterator();
            while (it.hasNext()) {
                ((RemovalObserver) it.next()).onEntryRemoved(findEntry);
            }
        }
        LinkedEntry previous = findEntry.previous;
        LinkedEntry next = findEntry.next;
        // A missing previous makes next the new head, and a missing next makes previous the new
        // tail; removing the only entry leaves both null.
        if (previous != null) {
            previous.next = next;
        } else {
            this.head = next;
        }
        LinkedEntry following = findEntry.next;
        if (following != null) {
            following.previous = previous;
        } else {
            this.tail = previous;
        }
        // The removed entry's links are cleared, so it no longer points into the list.
        findEntry.next = null;
        findEntry.previous = null;
        return findEntry.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Maps of different size are unequal without a walk. Otherwise entries are compared
        // pairwise in list order, so the same pairs in a different order count as unequal.
        if (this.size != safeIterableMap.size) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = safeIterableMap.iterator();
        while (true) {
            EntryIterator first = (EntryIterator) it;
            if (!first.hasNext()) {
                return !((EntryIterator) it2).hasNext();
            }
            EntryIterator second = (EntryIterator) it2;
            if (!second.hasNext()) {
                return false;
            }
            Map.Entry entry = (Map.Entry) first.next();
            Object next = second.next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Sum of the entry hash codes. Equal maps hold equal entries, so they get equal sums.
        int i = 0;
        Iterator it = iterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) it;
            if (!entryIterator.hasNext()) {
                return i;
            }
            i += ((Map.Entry) entryIterator.next()).hashCode();
        }
    }

    @Override
    public final Iterator iterator() {
        EntryIterator entryIterator = new EntryIterator(this.head, this.tail, (byte) 0);
        // The iterator is stored as a weak key with a placeholder FALSE value. It receives removal
        // notices until it is no longer referenced elsewhere.
        this.iterators.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }

    @Override
    public final String toString() {
        // Entries are printed comma-separated inside brackets; an empty map gives [].
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) it;
            if (!entryIterator.hasNext()) {
                sb.append("]");
                return sb.toString();
            }
            sb.append(((Map.Entry) entryIterator.next()).toString());
            if (entryIterator.hasNext()) {
                sb.append(", ");
            }
        }
    }
}
