package unnamed;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

/** Number text without trailing zeros and byte blocks wrapped for the link's lists. */
public final class ComparableUtil {

    /** The shortest plain text of the value: 145.8 gives "145.8", 145.0 gives "145". */
    public static String formatNumber(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** The block as a buffer over the same bytes. */
    public static ByteBuffer wrap(byte[] block) {
        return ByteBuffer.wrap(block);
    }
}
