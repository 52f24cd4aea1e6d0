/*
 * Base class for a cursor whose fields serve two modes. Over a ByteBuffer, startOffset is a base
 * position and expectedModCount bounds the readable offsets. Over a MapBuilder, currentIndex walks
 * the slots, startOffset marks the slot a remove would delete, and expectedModCount holds the
 * modification count last seen.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class BaseMapIterator {

    // Either a ByteBuffer (getShortAt) or an MapBuilder (iteration)
    public Object backing;
    public int currentIndex;
    public int startOffset;
    public int expectedModCount;

    /**
     * The first instance built creates the shared singleton; the int-marker constructor skips this
     * step.
     */
    public BaseMapIterator() {
        if (SharedSingleton.instance == null) {
            SharedSingleton.instance = new SharedSingleton((byte) 13);
        }
    }

    /**
     * Reads the two-byte value at startOffset + requestedIx, or returns 0 once the index reaches
     * the bound, e.g. offset 8, bound 4: index 2 reads at 10, index 4 gives 0.
     */
    public int getShortAt(int requestedIx) {
        if (requestedIx < this.expectedModCount) {
            return ((ByteBuffer) this.backing).getShort(this.startOffset + requestedIx);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((MapBuilder) this.backing).modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Skips slots whose flags entry is negative, stopping on the first non-negative slot or at
     * size.
     */
    public void advanceToNextSet() {
        while (true) {
            int index = this.currentIndex;
            MapBuilder iter = (MapBuilder) this.backing;
            if (index >= iter.size || iter.flags[index] >= 0) {
                break;
            }
            this.currentIndex = index + 1;
        }
    }

    public boolean hasNext() {
        return this.currentIndex < ((MapBuilder) this.backing).size;
    }

    public void remove() {
        MapBuilder iter = (MapBuilder) this.backing;
        checkForComodification();
        // A startOffset of -1 means no slot is pending. Resetting it stops a repeated remove.
        // Resyncing expectedModCount keeps this removal from being reported as a concurrent
        // change.
        if (this.startOffset != -1) {
            iter.validate();
            iter.removeAt(this.startOffset);
            this.startOffset = -1;
            this.expectedModCount = iter.modCount;
            return;
        }
        Errors.unsupported("Call next() before removing element from the iterator.");
    }

    public BaseMapIterator(int marker) {
    }

}
