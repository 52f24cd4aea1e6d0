/*
 * Wraps a source so it can be iterated once. getAndSet(null) atomically hands the source to a
 * single iterator() caller, and every later caller reaches Errors.fail instead.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OneShotSequence implements ItemIterable {

    public final AtomicReference sequence;

    public OneShotSequence(final ChildIterable source) {
        this.sequence = new AtomicReference<>(source);
    }

    @Override
    public final Iterator iterator() {
        final ItemIterable element = (ItemIterable) this.sequence.getAndSet(null);
        if (element != null) {
            return element.iterator();
        }

        Errors.fail("This sequence can be consumed only once.");
        return null;
    }
}
