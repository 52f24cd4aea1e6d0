package unnamed;

import java.util.HashMap;

public final class FastIterableMap extends SafeIterableMap {
    public final HashMap index = new HashMap();

    @Override
    public final LinkedEntry findEntry(Object obj) {
        // Looks up the key in the HashMap first, and scans the list only when the key is not yet indexed.
        LinkedEntry entry = (LinkedEntry) this.index.get(obj);
        if (entry == null) {
            entry = super.findEntry(obj);
            if (entry != null) {
                this.index.put(obj, entry);
            }
        }
        return entry;
    }

    @Override
    public final Object removeEntry(Object obj) {
        Object remove = super.removeEntry(obj);
        // The index must lose the key as well, or findEntry would return an unlinked entry.
        this.index.remove(obj);
        return remove;
    }
}
