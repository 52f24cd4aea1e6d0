package unnamed;

import androidx.activity.BackEventCompat;
import java.util.ListIterator;

// Forwards back events to the last enabled callback of the dispatcher.

public final class ActiveItemHandler extends LambdaBase implements UnaryFunction {
    /**
     * Kind 0 handles the start of a back gesture. Any other kind handles its progress.
     */
    public final byte kind;
    public final BackPressDispatcher owner;

    @Override
    public final Object invoke(Object p0) {
        byte kind = this.kind;
        Object found = null;
        BackPressDispatcher owner = this.owner;
        switch (kind) {
            case 0: {
                BackEventCompat event = (BackEventCompat) p0;
                event.getClass();
                CallbackDeque callbacks = owner.callbacks;
                // Searched from the end, so the most recently added enabled callback wins.
                ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                while (iterator.hasPrevious()) {
                    Object previous = iterator.previous();
                    if (((BackCallback) previous).isEnabled) {
                        found = previous;
                        break;
                    }
                }
                BackCallback callback = (BackCallback) found;
                // Stored even when null, so progress events never reuse a callback from an earlier
                // gesture.
                owner.inProgressCallback = callback;
                if (callback != null) {
                    callback.onBackStarted(event);
                }
                return RadioUtils2.UNIT;
            }
            default: {
                BackEventCompat event = (BackEventCompat) p0;
                event.getClass();
                BackCallback callback = owner.inProgressCallback;
                // With no stored callback, each progress event repeats the same last-enabled
                // lookup.
                if (callback == null) {
                    CallbackDeque callbacks = owner.callbacks;
                    ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                    while (iterator.hasPrevious()) {
                        Object previous = iterator.previous();
                        if (((BackCallback) previous).isEnabled) {
                            found = previous;
                            break;
                        }
                    }
                    callback = (BackCallback) found;
                }
                if (callback != null) {
                    callback.onBackProgressed(event);
                }
                return RadioUtils2.UNIT;
            }
        }
    }

    public ActiveItemHandler(BackPressDispatcher backPressDispatcher, byte b) {
        super(1);
        kind = b;
        owner = backPressDispatcher;
    }
}
