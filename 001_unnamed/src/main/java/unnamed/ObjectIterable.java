/*
 * Iterable that returns a new MatchIterator over the same MatchRequest on each iterator() call.
 */
package unnamed;

import java.util.Iterator;

public final class ObjectIterable implements Iterable, SequenceMarker {
    public final MatchRequest source;

    public ObjectIterable(MatchRequest source){
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new MatchIterator(this.source);
    }
}
