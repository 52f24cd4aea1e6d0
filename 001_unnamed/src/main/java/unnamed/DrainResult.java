package unnamed;

/**
 * Collects the embedded link-control fragments of a DMR voice superframe (HomebrewLink's
 * decoder). Each voice burst with embedded signalling carries 32 LC bits between the two halves
 * of its EMB field (the low nibble of byte 14, bytes 15 to 17 and the high nibble of byte 18);
 * collect copies them, one bit per int, into bits at slice * 32. stage counts the fragments taken
 * (0 to 4); deinterleaved, codeword and payloadBits are the scratch of the 128-bit decode, and
 * result the last full LC (9 bytes).
 */
public final class DrainResult {
    /** Bit offset of the embedded fragment in a 33-byte burst: byte 14, after its high nibble. */
    private static final int FRAGMENT_BIT = 14 * 8 + 4;

    public int stage;
    public Object result;
    public final Object bits = new int[128];
    public final Object deinterleaved = new int[128];
    public final Object codeword = new int[16];
    public final Object payloadBits = new int[72];

    public final void collect(int slice, byte[] burst) {
        int[] out = (int[]) bits;
        for (int i = 0; i < 32; i++) {
            int bit = FRAGMENT_BIT + i;
            out[slice * 32 + i] = (burst[bit >> 3] >> (7 - (bit & 7))) & 1;
        }
    }
}
