package unnamed;

/** Owns a buffered output; CompatWrapper.flush pushes out what it holds. */
public class FlushHost {
    public final SinkHolder buffer;

    public FlushHost(SinkHolder buffer) {
        this.buffer = buffer;
    }
}
