package unnamed;

/**
 * Kind 1: a snack of the message queue (AppController) is gone: when it is still the one shown,
 * the queue forgets it, tells the snack it was dismissed and shows the next.
 */
public final class SyncTask implements Task {
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    public SyncTask(Object first, Object second, Object third, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 1: {
                AppController queue = (AppController) this.second;
                if (queue.fourth == this.first) {
                    queue.fourth = null;
                    ((ValueSpec) this.third).third.call();
                    queue.dispatchNext();
                }
                return Result.UNIT;
            }
            default:
                throw new IllegalArgumentException("SyncTask kind " + this.kind);
        }
    }
}
