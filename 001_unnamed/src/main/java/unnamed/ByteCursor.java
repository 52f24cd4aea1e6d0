package unnamed;

/**
 * The cursor NetworkSync's kind-9 state keeps beside its byte buffers. kind picks the variant, as
 * in the project's other kind-tagged holders; kind 0 is the only one made and nothing reads it yet.
 */
public final class ByteCursor {
    public final byte kind;

    public ByteCursor(byte kind) {
        this.kind = kind;
    }
}
