package unnamed;

import java.util.Iterator;

/**
 * Walks a SafeIterableMap's entries from start to expectedEnd: kind 0 follows next links
 * (ascending), kind 1 follows previous links (descending). Entries removed during the walk
 * move the iterator on instead of breaking it.
 */
public final class EntryIterator implements Iterator, RemovalObserver {
    public final byte kind;
    public LinkedEntry expectedEnd;
    public LinkedEntry nextEntry;

    public EntryIterator(LinkedEntry start, LinkedEntry expectedEnd, byte kind) {
        this.kind = kind;
        this.expectedEnd = expectedEnd;
        this.nextEntry = start;
    }

    private LinkedEntry forward(LinkedEntry entry) {
        return kind == 0 ? entry.next : entry.previous;
    }

    private LinkedEntry backward(LinkedEntry entry) {
        return kind == 0 ? entry.previous : entry.next;
    }

    @Override
    public final boolean hasNext() {
        return nextEntry != null;
    }

    @Override
    public final void onEntryRemoved(LinkedEntry entry) {
        if (expectedEnd == entry && entry == nextEntry) {
            nextEntry = null;
            expectedEnd = null;
        }
        if (expectedEnd == entry) {
            expectedEnd = backward(expectedEnd);
        }
        if (nextEntry == entry) {
            nextEntry = following();
        }
    }

    private LinkedEntry following() {
        if (nextEntry == expectedEnd || expectedEnd == null) {
            return null;
        }
        return forward(nextEntry);
    }

    @Override
    public final Object next() {
        LinkedEntry result = nextEntry;
        nextEntry = following();
        return result;
    }
}
