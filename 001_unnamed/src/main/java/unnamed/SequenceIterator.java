package unnamed;

import java.util.Iterator;

import kotlin.ResultKt;
import java.util.NoSuchElementException;

/**
 * Iterator driven by a suspending sequence builder.
 *
 * <p>Holds the state of the sequence, the next yielded value, the nested
 * iterator being traversed, and the continuation of the builder body.
 */
public final class SequenceIterator
        implements Iterator, AsyncSource, SequenceMarker {

    /** Current state of the lazy sequence. */
    public byte state;

    /** The yielded element waiting to be returned. */
    public Object nextValue;

    /** The active inner iterator for nested sequence traversal, or null. */
    public Iterator nextIterator;

    /** The continuation to resume when the sequence body is re-entered. */
    public AsyncSource nextStep;

    /** Constructs a new SequenceIterator. */
    public SequenceIterator() {}

    @Override
    public final CoroutineContextMarker getValue() {
        return CoroutineContextMarker.emptyContext;
    }

    /**
     * Called when the body completes. A failure result is rethrown; otherwise the state becomes 4
     * (done).
     */
    @Override
    public final void setValue(Object o) {
        ResultKt.throwOnFailure(o);
        state = 4;
    }

    @Override
    public final boolean hasNext() {
        // States: 0 needs resume, 1 inner iterator active, 2 inner element ready, 3 value ready, 4
        // done, 5 running or failed. Loops until a value is ready or the body ends.
        while (true) {
            byte state = this.state;
            if (state != 0) {
                if (state != 1) {
                    if (state != 2 && state != 3) {
                        if (state == 4) {
                            return false;
                        }
                        throw failure();
                    } else {
                        return true;
                    }
                }
                Iterator iterator = this.nextIterator;
                iterator.getClass();
                if (iterator.hasNext()) {
                    this.state = 2;
                    return true;
                }
                this.nextIterator = null;
            }
            // State 5 covers the resume. If the body returns without yielding or completing, the
            // next pass throws "Iterator has failed."
            this.state = 5;
            AsyncSource step = this.nextStep;
            step.getClass();
            this.nextStep = null;
            step.setValue(RadioUtils2.UNIT);
        }
    }

    @Override
    public final Object next() {
        byte state = this.state;
        if (state == 0 || state == 1) {
            if (hasNext()) {
                // After hasNext the state is 2 or 3, so this recursion is only one level deep.
                return next();
            }
            Errors.noSuchElement();
            return null;
        } else if (state == 2) {
            // Back to 1 so the next hasNext queries the inner iterator again.
            this.state = 1;
            Iterator iterator = this.nextIterator;
            iterator.getClass();
            return iterator.next();
        } else if (state == 3) {
            this.state = 0;
            Object value = this.nextValue;
            // Cleared so the iterator holds no reference to a returned value.
            this.nextValue = null;
            return value;
        } else {
            throw failure();
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException(
                "Operation is not supported for read-only collection");
    }

    /**
     * Returns the appropriate exception for the current invalid state.
     *
     * @return the exception for an exhausted, failed or unexpected state
     */
    public final RuntimeException failure() {
        byte state = this.state;
        if (state == 4) {
            return new NoSuchElementException();
        }
        if (state == 5) {
            return new IllegalStateException("Iterator has failed.");
        }
        return new IllegalStateException("Unexpected state of the iterator: " +
                (int) this.state);
    }

    /**
     * Yields a value and suspends the sequence body.
     *
     * @param value the value to yield
     * @param step the continuation to resume later
     */
    public final void yieldAndSuspend(Object value, AsyncSource step) {
        // Marks a single value ready; the body resumes on the hasNext call after it is consumed.
        this.nextValue = value;
        state = 3;
        this.nextStep = step;
    }

}
