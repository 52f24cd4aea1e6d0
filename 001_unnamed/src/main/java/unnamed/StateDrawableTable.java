/*
 * Serves two roles over the same untyped fields. As a builder, addState appends state-set/value
 * pairs into parallel arrays and build wraps them in an XmlStateList, with primary keeping the
 * default value. As a cache, primary holds a HashMap from long ids to Drawables, every access
 * synchronized on that map, and evict hands removed drawables to osmdroid's BitmapPool.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.StateSet;

import java.util.HashMap;
import java.util.Set;

public final class StateDrawableTable {
    public int size;
    public Object primary;
    public Object stateSets;
    public Object entries;
    public Object fifth;
    public Object sixth;
    public Object seventh;
    public Object eighth;

    public StateDrawableTable(ColorStop defaultValue) {
        clear();
        addState(StateSet.WILD_CARD, defaultValue);
    }

    public void addState(int[] states, ColorStop value) {
        int size = this.size;
        // The first entry, or one with an empty state set, which matches any state, becomes the
        // default in primary.
        if (size == 0 || states.length == 0) {
            this.primary = value;
        }
        int[][] sets = (int[][]) this.stateSets;
        if (size >= sets.length) {
            // Both parallel arrays grow by ten slots together, e.g. a full table of 10 becomes 20,
            // keeping indexes aligned.
            int capacity = size + 10;
            int[][] grownSets = new int[capacity][];
            System.arraycopy(sets, 0, grownSets, 0, size);
            this.stateSets = grownSets;
            ColorStop[] grownEntries = new ColorStop[capacity];
            System.arraycopy((ColorStop[]) entries, 0, grownEntries, 0, size);
            entries = grownEntries;
        }
        int[][] currentSets = (int[][]) this.stateSets;
        int index = this.size;
        currentSets[index] = states;
        ((ColorStop[]) entries)[index] = value;
        this.size = index + 1;
    }

    public XmlStateList build() {
        if (size == 0) {
            return null;
        }
        return new XmlStateList(this);
    }

    public Drawable getCached(long id) {
        synchronized ((HashMap) primary) {
            return (Drawable) ((HashMap) primary).get(id);
        }
    }

    public void clear() {
        primary = new ColorStop();
        stateSets = new int[10][];
        entries = new ColorStop[10];
        size = 0;
    }

    public void collectKeys(LongList list) {
        synchronized ((HashMap) primary) {
            list.ensureCapacity(((HashMap) primary).size());
            // The list is reset to empty, so it ends up holding exactly the current keys.
            list.size = 0;
            for (Long id : (Set<Long>) ((HashMap) primary).keySet()) {
                long value = id;
                list.ensureCapacity(list.size + 1);
                list.items[list.size++] = value;
            }
        }
    }

    public void evict(long id) {
        Drawable drawable;
        synchronized ((HashMap) primary) {
            drawable = (Drawable) ((HashMap) primary).remove(Long.valueOf(id));
        }
        // Recycling happens after the lock is released, so other threads are not blocked on the
        // map meanwhile.
        org.osmdroid.tileprovider.BitmapPool.getInstance().asyncRecycle(drawable);
    }

    public StateDrawableTable() {}
}
