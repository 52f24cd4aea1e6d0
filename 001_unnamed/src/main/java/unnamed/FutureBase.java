package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Base of a future whose value, listener list and waiter list change only through
 * {@link #atomicHelper}.
 */
public abstract class FutureBase {
    /**
     * Field updaters where the runtime allows them (the field names below must stay as they are),
     * else the lock-based helper.
     */
    public static final StringUtils2 atomicHelper;

    static {
        StringUtils2 helper;
        try {
            helper = new AtomicNodeUpdaters(
                    AtomicReferenceFieldUpdater.newUpdater(ThreadNode.class, Thread.class, "owner"),
                    AtomicReferenceFieldUpdater.newUpdater(ThreadNode.class, ThreadNode.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, ThreadNode.class, "head"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, ListenerNode.class, "state"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, Object.class, "value"));
        } catch (RuntimeException | Error e) {
            helper = new SysUtilsHelper();
        }
        atomicHelper = helper;
    }

    /** The waiting threads, newest first. */
    public volatile ThreadNode head;
    /** The listeners to run on completion; ListenerNode.SENTINEL once they have been run. */
    public volatile ListenerNode state;
    /** The result, once set. */
    public volatile Object value;
}
