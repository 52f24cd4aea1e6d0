/*
 * Routes back events to JobGroup callbacks kept by a BackPressDispatcher. Kind 0 searches
 * owner.callbacks from the end for the last enabled entry, records it as owner.activeCallback and
 * calls its onConnected. Any other kind calls onDisconnected on the recorded active callback or,
 * if none is recorded, on the last enabled one found by the same search. Both kinds return
 * RadioUtils2.UNIT.
 */
package unnamed;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.internal.Lambda;
import androidx.activity.BackEventCompat;
import java.util.ListIterator;

// Forwards back events to the last enabled callback of the dispatcher.

public final class ActiveItemHandler extends Lambda implements Transform {
    public final byte kind;
    public final BackPressDispatcher owner;

    @Override
    public final Object apply(Object p0) {
        byte kind = this.kind;
        Object found = null;
        BackPressDispatcher owner = this.owner;
        switch (kind) {
            case 0: {
                BackEventCompat event = (BackEventCompat) p0;
                event.getClass();
                ArrayDeque callbacks = owner.callbacks;
                // Starting the iterator at the size means previous() walks from the newest
                // callback to the oldest.
                ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                while (iterator.hasPrevious()) {
                    Object previous = iterator.previous();
                    if (((JobGroup) previous).enabled) {
                        found = previous;
                        break;
                    }
                }
                JobGroup callback = (JobGroup) found;
                // Set even when no callback is enabled, so a stale active callback is replaced by
                // null.
                owner.activeCallback = callback;
                if (callback != null) {
                    callback.onConnected(event);
                }
                return RadioUtils2.UNIT;
            }
            default: {
                BackEventCompat event = (BackEventCompat) p0;
                event.getClass();
                JobGroup callback = owner.activeCallback;
                // With no recorded callback, this falls back to the same newest-enabled search
                // without recording the result.
                if (callback == null) {
                    ArrayDeque callbacks = owner.callbacks;
                    ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                    while (iterator.hasPrevious()) {
                        Object previous = iterator.previous();
                        if (((JobGroup) previous).enabled) {
                            found = previous;
                            break;
                        }
                    }
                    callback = (JobGroup) found;
                }
                if (callback != null) {
                    callback.onDisconnected(event);
                }
                return RadioUtils2.UNIT;
            }
        }
    }

    public ActiveItemHandler(BackPressDispatcher backPressDispatcher, byte b) {
        // Arity 1, because apply takes the single back event.
        super(1);
        kind = b;
        owner = backPressDispatcher;
    }
}
