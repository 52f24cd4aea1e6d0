/*
 * Read-only iterator over a TimeSeries whose values are produced on demand. The first value is the
 * seed's target, and each later one is nextFunction applied to the previous value, ending at the
 * first null. state is -2 before the first value, -1 when the next value must be computed, 1 when
 * a value is ready and 0 once the sequence has ended. As a result, hasNext and next together
 * compute each value once.
 */
package unnamed;

import java.util.Iterator;

public final class LazyIterator implements Iterator, SequenceMarker {
    public Object nextValue;
    public final TimeSeries source;
    public int state;

    public LazyIterator(TimeSeries timeSeries) {
        this.source = timeSeries;
        this.state = -2;
    }

    public final void advance() {
        Object obj;
        int state = this.state;
        TimeSeries timeSeries = this.source;
        if (state == -2) {
            obj = ((ActionTask2) timeSeries.seed).target;
        } else {
            Transform nextFunction = timeSeries.nextFunction;
            Object current = this.nextValue;
            obj = nextFunction.apply(current);
        }
        this.nextValue = obj;
        this.state = obj == null ? 0 : 1;
    }

    @Override
    public final boolean hasNext() {
        if (this.state < 0) {
            advance();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state < 0) {
            advance();
        }
        if (this.state == 0) {
            Errors.noSuchElement();
            return null;
        }
        Object obj = this.nextValue;
        // Setting -1 makes the following hasNext or next compute the successor from the value just
        // returned.
        this.state = -1;
        return obj;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
