/*
 * Fans one adapter change out to every registered RecyclerViewLayoutRunner, walking mObservers
 * from the last index down to 0. For each observer it calls recyclerView.h(null), appends an
 * update op to the pending list of recyclerView.e and ORs the op's code into updateFlags. The
 * flags therefore accumulate across queued ops: an insert (1) followed by a remove (2) leaves 3. A
 * layout is scheduled only when the op just added is the first in the list, so later ops ride on
 * the layout that is already scheduled.
 */
package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewLayoutRunner;

import java.util.ArrayList;

/**
 * Queues adapter change operations on every observing RecyclerView, last registered observer first,
 * and schedules a layout when the first pending operation is added.
 */
public final class AdapterDataObservable extends Observable {
    /**
     * A move whose from equals to queues nothing for any observer; otherwise the op carries code
     * 8, with from and to in the two position slots.
     */
    public final void notifyItemMoved(int from, int to) {
        int i = 8;
        for (int size = mObservers.size() - 1; size >= 0; size--) {
            // Every registered observer must be a RecyclerViewLayoutRunner, since the cast throws
            // ClassCastException for any other type.
            RecyclerViewLayoutRunner observer = (RecyclerViewLayoutRunner) mObservers.get(size);
            RecyclerView recyclerView = observer.recyclerView;
            recyclerView.h(null);
            LoginRetryScheduler frameDecoder2 = recyclerView.e;
            ArrayList arrayList = (ArrayList) frameDecoder2.pendingUpdates;
            if (from != to) {
                arrayList.add(frameDecoder2.obtainUpdateOp(null, i, from, to));
                frameDecoder2.updateFlags |= i;
                if (arrayList.size() == 1) {
                    observer.scheduleLayout();
                }
            }
        }
    }

    /**
     * Code 4, and the payload travels with the op; an itemCount below 1 queues nothing.
     */
    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        int i = 4;
        for (int size = mObservers.size() - 1; size >= 0; size--) {
            RecyclerViewLayoutRunner observer = (RecyclerViewLayoutRunner) mObservers.get(size);
            RecyclerView recyclerView = observer.recyclerView;
            recyclerView.h(null);
            LoginRetryScheduler frameDecoder2 = recyclerView.e;
            ArrayList arrayList = (ArrayList) frameDecoder2.pendingUpdates;
            if (itemCount >= 1) {
                arrayList.add(frameDecoder2.obtainUpdateOp(payload, i, positionStart, itemCount));
                frameDecoder2.updateFlags |= i;
                if (arrayList.size() == 1) {
                    observer.scheduleLayout();
                }
            }
        }
    }

    /**
     * Code 1 with no payload; an itemCount of 0 or less is ignored.
     */
    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        int i = 1;
        for (int size = mObservers.size() - 1; size >= 0; size--) {
            RecyclerViewLayoutRunner observer = (RecyclerViewLayoutRunner) mObservers.get(size);
            RecyclerView recyclerView = observer.recyclerView;
            recyclerView.h(null);
            LoginRetryScheduler frameDecoder2 = recyclerView.e;
            ArrayList arrayList = (ArrayList) frameDecoder2.pendingUpdates;
            if (itemCount >= 1) {
                arrayList.add(frameDecoder2.obtainUpdateOp(null, i, positionStart, itemCount));
                frameDecoder2.updateFlags |= i;
                if (arrayList.size() == 1) {
                    observer.scheduleLayout();
                }
            }
        }
    }

    /**
     * Code 2 with no payload; an itemCount of 0 or less is ignored.
     */
    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        int i2 = 2;
        for (int size = mObservers.size() - 1; size >= 0; size--) {
            RecyclerViewLayoutRunner observer = (RecyclerViewLayoutRunner) mObservers.get(size);
            RecyclerView recyclerView = observer.recyclerView;
            recyclerView.h(null);
            LoginRetryScheduler frameDecoder2 = recyclerView.e;
            ArrayList arrayList = (ArrayList) frameDecoder2.pendingUpdates;
            if (itemCount >= 1) {
                arrayList.add(frameDecoder2.obtainUpdateOp(null, i2, positionStart, itemCount));
                frameDecoder2.updateFlags |= i2;
                if (arrayList.size() == 1) {
                    observer.scheduleLayout();
                }
            }
        }
    }
}
