/*
 * Immutable DMR link-control value: an opcode plus source and destination IDs. It serializes to a
 * nine-byte array, and equals, hashCode and toString treat the feature-set and service-option
 * fields as a fixed zero.
 */
package unnamed;

public final class DmrLinkControl {

    public final int sourceId;
    public final int destId;

    public final int flco;

    public DmrLinkControl(int flco, int src, int dst) {
        this.flco = flco;
        this.sourceId = src;
        this.destId = dst;
    }
    /**
     * Byte 0 holds the low six bits of flco, bytes 1 and 2 are zero, bytes 3 to 5 hold destId and
     * bytes 6 to 8 hold sourceId, each big-endian over 24 bits. Higher bits are dropped. Example:
     * destId 0x123456 gives 0x12, 0x34, 0x56.
     */
    public final byte[] toBytes() {
        return new byte[] {
            (byte)(this.flco & 0x3F),
            0, 0,
            (byte)((this.destId >> 16) & 0xFF),
            (byte)((this.destId >> 8) & 0xFF),
            (byte)(this.destId & 0xFF),
            (byte)((this.sourceId >> 16) & 0xFF),
            (byte)((this.sourceId >> 8) & 0xFF),
            (byte)(this.sourceId & 0xFF)
        };
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DmrLinkControl o)) return false;
        return this.flco == o.flco &&
               this.sourceId == o.sourceId &&
               this.destId == o.destId;
    }

    @Override
    public final int hashCode() {
        int h = Integer.hashCode(flco);
        // These two zero terms stand in the hash for the fixed feature-set and service-option
        // fields shown in toString.
        h = 31 * h + 0;
        h = 31 * h + 0;
        h = 31 * h + sourceId;
        h = 31 * h + destId;
        return h;
    }

    @Override
    public final String toString() {
        return "DmrLc(flco=" + this.flco + ", featureSetId=0, serviceOptions=0" + ", sourceId=" + this.sourceId + ", destId=" + this.destId + ")";
    }
}
