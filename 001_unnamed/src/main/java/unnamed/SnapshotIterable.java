/*
 * Iterates the overlay list through a CopyOnWriteArrayList list iterator that starts after the
 * last element, wrapped in a SnapshotIterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SnapshotIterable implements Iterable {
    public final OverlayList source;

    public SnapshotIterable(OverlayList linkedCopyOnWriteArrayList) {
        this.source = linkedCopyOnWriteArrayList;
    }

    @Override
    public final Iterator iterator() {
        // Retries when the list shrinks between size() and listIterator().
        while (true) {
            ListIterator iterator;
            try {
                CopyOnWriteArrayList overlays = this.source.overlays;
                // The iterator sees the array as it was at this call; later changes to the
                // overlays do not reach it.
                iterator = overlays.listIterator(overlays.size());
            } catch (IndexOutOfBoundsException e) {
                continue;
            }
            return new SnapshotIterator(iterator);
        }
    }
}
