package unnamed;

/** Holds the output a playback session writes to (a FrameSink, flushed as a SinkHolder). */
public class SinkOwner {
    public final Object sink;

    public SinkOwner(Object sink) {
        this.sink = sink;
    }
}
