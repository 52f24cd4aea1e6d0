package unnamed;

import java.util.Iterator;

/** A chain of values: the seed's value first, then nextFunction of the previous one until null. */
public final class TimeSeries implements Iterable, SequenceMarker {
    public final Task seed;
    public final Transform nextFunction;

    public TimeSeries(Task seed, Transform nextFunction) {
        this.seed = seed;
        this.nextFunction = nextFunction;
    }

    @Override
    public final Iterator iterator() {
        return new LazyIterator(this);
    }
}
