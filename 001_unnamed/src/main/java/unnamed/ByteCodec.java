package unnamed;

import java.util.List;

/** Big-endian field reads of DMR link-control data, and the position-error codes of its GPS LC. */
public final class ByteCodec {
    /**
     * Position error code (3 bits of the GPS LC) paired with its bound in metres, as the DMR
     * standard defines them: under 2 m, 20 m, 200 m, 2 km, 20 km, and up to 200 km. Codes 6 (over
     * 200 km) and 7 (not known) have no bound.
     */
    public static final List levels = Bytes.toList(new Object[]{
            new Pair2(0, 2.0f), new Pair2(1, 20.0f), new Pair2(2, 200.0f),
            new Pair2(3, 2000.0f), new Pair2(4, 20000.0f), new Pair2(5, 200000.0f)});

    private ByteCodec() {
    }

    /** The unsigned 24-bit big-endian value at data[offset..offset+2]. */
    public static int readUint24(int offset, byte[] data) {
        return (data[offset] & 0xFF) << 16 | (data[offset + 1] & 0xFF) << 8 | data[offset + 2] & 0xFF;
    }
}
