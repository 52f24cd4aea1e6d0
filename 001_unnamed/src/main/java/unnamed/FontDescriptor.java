/*
 * Immutable font description. Slant and resource type are narrowed to bytes, so only their low 8
 * bits survive; for example, slant 300 is stored as 44.
 */
package unnamed;

public final class FontDescriptor {
    public final String family;
    public final int weight;
    public final int ttcIndex;
    public final byte slant;
    public final boolean bold;
    public final boolean fallback;
    public final byte resourceType;

    public FontDescriptor(String family, int weight, int ttcIndex, int slant, int flags) {
        // Short form: bold is false, resource type is 0, and fallback comes from bit 0x20 of
        // flags. For example, flags 0x21 gives fallback true and flags 0x01 gives false.
        this(family, weight, ttcIndex, slant, false, (flags & 0x20) != 0, 0);
    }

    public FontDescriptor(String family, int weight, int ttcIndex, int slant, boolean bold, boolean fallback, int resourceType) {
        this.family = family;
        this.weight = weight;
        this.ttcIndex = ttcIndex;
        this.slant = (byte) slant;
        this.bold = bold;
        this.fallback = fallback;
        this.resourceType = (byte) resourceType;
    }
}
