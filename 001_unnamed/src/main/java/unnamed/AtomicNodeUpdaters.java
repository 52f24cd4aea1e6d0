/*
 * Performs atomic reads and writes on futures and their thread nodes through five reflective field
 * updaters supplied at construction. The compare-and-set methods retry as long as the field still
 * holds the expected value, and report false only after they see a different one. The lazy-set
 * methods publish a node's thread or next link with an ordered write, which is cheaper than a full
 * volatile store.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicNodeUpdaters extends StringUtils2 {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public AtomicNodeUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void lazySetThread(ThreadNode threadNode, Thread thread) {
        this.threadUpdater.lazySet(threadNode, thread);
    }

    /**
     * Always swaps in ListenerNode.SENTINEL rather than a caller-chosen value, so true means this
     * call was the one that installed it.
     */
    @Override
    public final boolean compareAndSetState(FutureBase future, ListenerNode expected) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.stateUpdater;
            if (updater.compareAndSet(future, expected, ListenerNode.SENTINEL)) {
                return true;
            }
        } while (updater.get(future) == expected);
        return false;
    }

    @Override
    public final boolean compareAndSetValue(FutureBase future, Object expected, Object update) {
        // Same contract as the other two swaps, written as an explicit check: true on success,
        // false as soon as the field holds anything other than expected.
        while (true) {
            AtomicReferenceFieldUpdater updater = this.valueUpdater;
            if (updater.compareAndSet(future, expected, update)) {
                return true;
            }
            if (updater.get(future) != expected) {
                return false;
            }
        }
    }

    /**
     * Replaces the head node; a retry happens only when the swap fails while the head still reads
     * as expected.
     */
    @Override
    public final boolean compareAndSetHead(FutureBase future, ThreadNode expected, ThreadNode update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.headUpdater;
            if (updater.compareAndSet(future, expected, update)) {
                return true;
            }
        } while (updater.get(future) == expected);
        return false;
    }

    @Override
    public final void lazySetNext(ThreadNode threadNode, ThreadNode next) {
        this.nextUpdater.lazySet(threadNode, next);
    }
}
