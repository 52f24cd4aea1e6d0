/*
 * Immutable value holding a frame kind, an urgent flag and a payload byte array.
 */
package unnamed;

public final class RawFrame {
    public final int kind;
    public final byte[] payload;
    public final boolean urgent;

    public RawFrame(int kind, boolean urgent, byte[] payload) {
        super();
        this.kind = kind;
        this.urgent = urgent;
        this.payload = payload;
    }
}
