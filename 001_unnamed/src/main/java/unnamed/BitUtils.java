package unnamed;

/**
 * Inset type bits: each type is one bit, 1 to 512, and has the index of that bit (0 to 9).
 */
public final class BitUtils {
    private BitUtils() {
    }

    /** Index of a single-bit inset type, e.g. 16 gives 4. */
    public static int indexOf(int type) {
        if (type == 0 || (type & (type - 1)) != 0 || type > 512) {
            throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + type);
        }
        return Integer.numberOfTrailingZeros(type);
    }
}
