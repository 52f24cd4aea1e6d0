/*
 * Implements StringUtils2's field-update hooks for FutureBase and ThreadNode without atomic field
 * updaters. Node fields are set by plain writes, and each compare-and-set runs inside a block
 * synchronized on the future, so its check and swap happen as one step with respect to other such
 * calls on that future.
 */
package unnamed;

public final class SysUtilsHelper extends StringUtils2 {
    @Override
    public final void lazySetThread(ThreadNode threadNode, Thread thread) {
        // Plain write with no lock or fence.
        threadNode.owner = thread;
    }

    @Override
    public final void lazySetNext(ThreadNode threadNode, ThreadNode next) {
        threadNode.next = next;
    }

    /** Under the future's lock, so it can't interleave with another swap on the same future. */
    @Override
    public final boolean compareAndSetState(FutureBase future, ListenerNode expected) {
        synchronized (future) {
            // Compares by reference and, on a match, always stores ListenerNode.SENTINEL.
            if (future.state == expected) {
                future.state = ListenerNode.SENTINEL;
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean compareAndSetValue(FutureBase future, Object expected, Object update) {
        synchronized (future) {
            if (future.value == expected) {
                future.value = update;
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean compareAndSetHead(FutureBase future, ThreadNode expected, ThreadNode update) {
        synchronized (future) {
            if (future.head == expected) {
                future.head = update;
                return true;
            }
            return false;
        }
    }
}
