/*
 * Reads one table out of a flatbuffer vector. getAccessor walks from the repository's root table
 * through its vector field to entry rootOffset and positions a per-thread accessor there;
 * getCodepointAt and toString read fields through that accessor. The accessor is one object per
 * thread, so each getAccessor call repositions the same instance, and an accessor taken from an
 * earlier call moves too.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Entry {@link #rootOffset} of the flatbuffer list held by a {@link AppController}.
 * Slot 4 holds the id, slot 16 the vector of code points. The table accessor is
 * cached per thread.
 */
public final class CodepointTable {
    public static final ThreadLocal threadCache = new ThreadLocal<>();
    public volatile int cachedIndex = 0;
    public final AppController repository;
    public final int rootOffset;

    public CodepointTable(AppController repository, int rootOffset) {
        this.repository = repository;
        this.rootOffset = rootOffset;
    }

    /**
     * getShortAt(16) gives the field's offset, or 0 when the field is absent, in which case 0 is
     * returned. Otherwise the int at base is a relative offset to the vector, whose first 4 bytes
     * hold its length. Example: with currentIndex 100 and field offset 8, base is 108; if it holds
     * 20, the vector starts at 128, its elements at 132, and index 2 reads 140.
     */
    public final int getCodepointAt(int index) {
        BaseMapIterator t = getAccessor();
        int o = t.getShortAt(16);
        if (o != 0) {
            ByteBuffer bb = (ByteBuffer) t.backing;
            int base = o + t.currentIndex;
            return bb.getInt(index * 4 + (bb.getInt(base) + base + 4));
        }
        return 0;
    }

    /** Positions the thread's accessor on this entry's table. */
    public final DefaultDialogFragment getAccessor() {
        ThreadLocal cache = threadCache;
        DefaultDialogFragment inst = (DefaultDialogFragment) cache.get();
        if (inst == null) {
            inst = new DefaultDialogFragment();
            cache.set(inst);
        }
        BaseMapIterator t = (DefaultSettings) repository.first;
        int o = t.getShortAt(6);
        if (o != 0) {
            int base = o + t.currentIndex;
            int vectorStart = ((ByteBuffer) t.backing).getInt(base) + base + 4;
            int element = rootOffset * 4 + vectorStart;
            int tablePos = ((ByteBuffer) t.backing).getInt(element) + element;
            ByteBuffer bb = (ByteBuffer) t.backing;
            inst.backing = bb;
            if (bb != null) {
                inst.currentIndex = tablePos;
                // The table's first int is the signed distance back to its vtable, whose first
                // short is stored in expectedModCount.
                int vtableStart = inst.startOffset = tablePos - bb.getInt(tablePos);
                inst.expectedModCount = ((ByteBuffer) inst.backing).getShort(vtableStart);
                return inst;
            }
            inst.currentIndex = 0;
            inst.startOffset = 0;
            inst.expectedModCount = 0;
        }
        return inst;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        BaseMapIterator t = getAccessor();
        int o = t.getShortAt(4);
        int i = 0;
        // The id prints as 0 when slot 4 is absent.
        sb.append(Integer.toHexString(o != 0 ? ((ByteBuffer) t.backing).getInt(o + t.currentIndex) : 0));
        sb.append(", codepoints:");
        BaseMapIterator t2 = getAccessor();
        int o2 = t2.getShortAt(16);
        int count;
        if (o2 != 0) {
            int base = o2 + t2.currentIndex;
            int vector = ((ByteBuffer) t2.backing).getInt(base) + base;
            count = ((ByteBuffer) t2.backing).getInt(vector);
        } else {
            count = 0;
        }
        for (; i < count; i++) {
            sb.append(Integer.toHexString(getCodepointAt(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
