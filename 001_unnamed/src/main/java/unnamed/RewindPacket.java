/*
 * A packet record holding an id, a byte array and a separate size. It also exposes two shared
 * constants: the US-ASCII bytes of the magic header and the range 32 to 126 with step 1, which
 * covers the printable ASCII codes.
 */
package unnamed;

import kotlin.text.Charsets;

public final class RewindPacket {
    public final int id;
    public final int size;
    public final byte[] data;

    public static final byte[] magic;
    public static final IntRange2 printableRange;

    public RewindPacket(int id, byte[] data, int size) {
        this.id = id;
        this.size = size;
        this.data = data;
    }

    static {
        magic = "REWIND01".getBytes(Charsets.US_ASCII);
        printableRange = new IntRange2(32, 126, 1);
    }
}
