package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Where an enriched call batch goes. Cancelling and delivering lock this object, so a cancelled
 * delivery never reaches target.
 */
public final class PendingDelivery {
    public final Function1 target;
    public boolean cancelled;

    public PendingDelivery(Function1 target) {
        this.target = target;
    }

    public synchronized void cancel() {
        this.cancelled = true;
    }
}
