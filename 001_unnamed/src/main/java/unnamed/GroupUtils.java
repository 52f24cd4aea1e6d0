/*
 * Groups MemoryEntry items by zone name, and an empty zone name counts as the group "Default".
 * filterByGroup returns a new list of the matching entries in their original order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class GroupUtils {
    public static final AtomicInteger idCounter = new AtomicInteger();

    public static final ArrayList filterByGroup(List list, String str) {
        // These getClass calls throw NullPointerException on a null list or key before any
        // filtering starts.
        list.getClass();
        str.getClass();
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Each element is cast to MemoryEntry, so an element of another type throws
            // ClassCastException.
            if (groupKey((MemoryEntry) next).equals(str)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public static final String groupKey(MemoryEntry entry) {
        String str = entry.zoneName;
        // For example, zoneName "" gives "Default", so filterByGroup(list, "Default") returns
        // those entries as well as any whose zone is literally "Default".
        return str.length() == 0 ? "Default" : str;
    }
}
