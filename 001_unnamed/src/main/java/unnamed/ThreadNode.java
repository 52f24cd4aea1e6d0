package unnamed;

public final class ThreadNode {
    public static final ThreadNode SENTINEL = new ThreadNode(0);
    public volatile Thread owner;
    public volatile ThreadNode next;

    /**
     * Records the constructing thread as owner through the shared atomic helper.
     */
    public ThreadNode() {
        FutureBase.atomicHelper.lazySetThread(this, Thread.currentThread());
    }

    // Leaves the owner unset; used for the sentinel.
    public ThreadNode(int unused) {
    }
}
