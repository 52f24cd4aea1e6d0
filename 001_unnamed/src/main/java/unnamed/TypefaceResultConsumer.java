/*
 * Delivers a typeface Response, with kind choosing the route. Kind 0 forwards it to the
 * TaggedHolder2 held in key. Other kinds treat key as a request key: under TypefaceLoader.lock
 * they take and remove the callback list waiting in TypefaceLoader.requestLimiter, then pass the
 * response to each callback in list order.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class TypefaceResultConsumer implements Consumer2 {
    public final byte kind;
    public final Object key;

    public TypefaceResultConsumer(Object obj, byte kind) {
        this.kind = kind;
        this.key = obj;
    }

    @Override // unnamed.Consumer2
    public final void accept(Object obj) {
        Object localValue;
        switch (kind) {
            case 0:
                Response response = (Response) obj;
                // A null response is replaced with Response(-3), so dispatchTypeface never receives
                // null.
                Response result = response == null ? new Response(-3) : response;
                ((TaggedHolder2) this.key).dispatchTypeface(result);
                return;
            default:
                Response response2 = (Response) obj;
                Object obj2 = TypefaceLoader.lock;
                synchronized (obj2) {
                    SimpleArrayMap itemMap = TypefaceLoader.requestLimiter;
                    localValue = itemMap.get((String) this.key);
                    if (localValue == null) {
                        // No list under this key means there is nothing to notify.
                        return;
                    }
                    // The list is removed while the lock is held, so a later call for the same key
                    // finds nothing and the list is not delivered twice.
                    itemMap.remove((String) this.key);
                }
                ArrayList arrayList = (ArrayList) localValue;
                // Callbacks run after the lock is released, so other threads can use
                // requestLimiter while they run.
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    ((Consumer2) arrayList.get(i2)).accept(response2);
                }
                return;
        }
    }
}
