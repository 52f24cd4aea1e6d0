package unnamed;

/**
 * The record of one thread inside a process's KeyedCache: the Java thread id it is looked up by,
 * the kernel thread id and the thread's name.
 */
public class ThreadRecord extends ScopedResource {
    public final long threadId;
    public final long tid;
    public final String name;
    public final KeyedCache process;
    public final Handle handle;

    public ThreadRecord(long threadId, long tid, String name, KeyedCache process) {
        // Like every scoped resource, each record takes the next value of the shared counter.
        super(process.owner, IdSource.sequence.incrementAndGet());
        this.threadId = threadId;
        this.tid = tid;
        this.name = name;
        this.process = process;
        this.handle = process.owner;
    }
}
