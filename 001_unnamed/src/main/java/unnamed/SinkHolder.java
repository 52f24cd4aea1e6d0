package unnamed;

/** An output that buffers what it is given until flushed. */
public interface SinkHolder {
    void flush();
}
