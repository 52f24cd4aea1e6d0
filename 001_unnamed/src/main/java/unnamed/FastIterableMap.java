package unnamed;

import java.util.HashMap;

public final class FastIterableMap extends SafeIterableMap {
    public final HashMap index = new HashMap();

    @Override
    public final LinkedEntry findEntry(Object obj) {
        // Looks up the key in the HashMap in constant time instead of scanning the list.
        return (LinkedEntry) this.index.get(obj);
    }

    @Override
    public final Object removeEntry(Object obj) {
        Object remove = super.removeEntry(obj);
        // The index must lose the key as well, or findEntry would return an unlinked entry.
        this.index.remove(obj);
        return remove;
    }
}
