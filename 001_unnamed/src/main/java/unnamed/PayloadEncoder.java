package unnamed;

/**
 * DMR full link control as sent in a voice LC header or terminator: the nine link-control bytes
 * (DmrLinkControl.toBytes) followed by three Reed-Solomon (12,9) parity bytes, masked with the
 * CRC mask of the data type (NotificationUtils.silenceForType: 1 voice LC header, 2 terminator).
 *
 * The code works over GF(2^8) with the primitive polynomial x^8+x^4+x^3+x^2+1, and its generator
 * polynomial has the roots a^1, a^2 and a^3, as the DMR air interface defines it. The field and
 * generator are computed here from those definitions.
 */
public final class PayloadEncoder {
    /** The data type of a voice LC header. */
    public static final int DEFAULT_FORMAT = 1;

    private static final int[] EXP = new int[512];
    private static final int[] LOG = new int[256];
    /** Generator coefficients, highest power first without the leading 1: x^3 + g0 x^2 + g1 x + g2. */
    private static final int[] GENERATOR = new int[3];

    static {
        int value = 1;
        for (int i = 0; i < 255; i++) {
            EXP[i] = value;
            LOG[value] = i;
            value <<= 1;
            if ((value & 0x100) != 0) value ^= 0x11D;
        }
        for (int i = 255; i < 512; i++) EXP[i] = EXP[i - 255];
        // (x + a^1)(x + a^2)(x + a^3), built up one root at a time; poly[k] is the x^k coefficient.
        int[] poly = {1, 0, 0, 0};
        for (int root = 1; root <= 3; root++) {
            int alpha = EXP[root];
            for (int k = root; k >= 1; k--) {
                poly[k] = poly[k - 1] ^ multiply(poly[k], alpha);
            }
            poly[0] = multiply(poly[0], alpha);
        }
        GENERATOR[0] = poly[2];
        GENERATOR[1] = poly[1];
        GENERATOR[2] = poly[0];
    }

    private PayloadEncoder() {
    }

    private static int multiply(int a, int b) {
        if (a == 0 || b == 0) return 0;
        return EXP[LOG[a] + LOG[b]];
    }

    /** Writes the 12 bytes into out[0..11]. */
    public static void encode(DmrLinkControl linkControl, int dataType, byte[] out) {
        byte[] data = linkControl.toBytes();
        System.arraycopy(data, 0, out, 0, 9);
        // Systematic encoding: the remainder of data(x) * x^3 divided by the generator.
        int[] parity = new int[3];
        for (int i = 0; i < 9; i++) {
            int feedback = (data[i] & 0xFF) ^ parity[0];
            parity[0] = parity[1] ^ multiply(feedback, GENERATOR[0]);
            parity[1] = parity[2] ^ multiply(feedback, GENERATOR[1]);
            parity[2] = multiply(feedback, GENERATOR[2]);
        }
        byte[] mask = NotificationUtils.silenceForType(dataType);
        for (int i = 0; i < 3; i++) {
            out[9 + i] = (byte) (parity[i] ^ (mask[i] & 0xFF));
        }
    }
}
