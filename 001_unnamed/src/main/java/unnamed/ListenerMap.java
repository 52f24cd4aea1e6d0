/*
 * Insertion-ordered map of CloseableHolder values. clearAll closes each value in insertion order
 * and then empties the map.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ListenerMap {
    public final LinkedHashMap entries = new LinkedHashMap();

    public final void clearAll() {
        LinkedHashMap entries = this.entries;
        Iterator iterator = entries.values().iterator();
        while (iterator.hasNext()) {
            ((CloseableHolder) iterator.next()).close();
        }
        entries.clear();
    }
}
