/*
 * Static helpers that build fixed-layout byte packets. Callsigns are upper-cased and padded to ten
 * characters, and fillPacket writes tags, copied callsign fields, a packed byte and a trailing
 * constant into the caller's array.
 */
package unnamed;

import kotlin.text.Charsets;
import java.nio.charset.Charset;
import java.util.Locale;

public abstract class RadioPacketBuilder {
    public static final byte[] MAGIC = {-44, 113, -55, 99, 77};
    public static final byte[] SOURCE_TAG;
    public static final byte[] ALL_TAG;
    /** A packet with no payload bytes. */
    public static final byte[] emptyPacket = new byte[0];

    static {
        Charset charset = Charsets.UTF_8;
        byte[] bytes = "YSFD".getBytes(charset);
        SOURCE_TAG = bytes;
        byte[] bytes2 = "ALL       ".getBytes(charset);
        ALL_TAG = bytes2;
    }

    public static byte[] buildHeader(String str, String str2) {
        byte[] bArr = new byte[14];
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        Bytes.copyInto(bytes, bArr, 0, 12);
        Bytes.copyInto(padCallsign(str2), bArr, 4, 12);
        return bArr;
    }

    public static byte[] padCallsign(String str) {
        String upperCase = str.toUpperCase(Locale.ROOT);
        // Pads to 10 and then cuts to the first 10 characters, so 'k1abcdefghij' becomes
        // 'K1ABCDEFGH'. Non-ASCII characters take more than one UTF-8 byte, so the result can
        // exceed 10 bytes.
        String substring = TextUtils2.padEnd(upperCase, 10).substring(0, 10);
        byte[] bytes = substring.getBytes(Charsets.UTF_8);
        return bytes;
    }

    public static boolean startsWith(byte[] bArr, String str) {
        if (bArr.length < str.length()) {
            return false;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // Compares each byte with a char code. Bytes are signed, so only chars 0 to 127 can
            // match, and an empty string always matches.
            if (bArr[i] != str.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static void fillPacket(byte[] bArr, byte[] bArr2, int i, boolean z) {
        Bytes.copyInto(SOURCE_TAG, bArr, 0, 12);
        Bytes.copyRange(4, 0, 10, bArr2, bArr);
        Bytes.copyRange(14, 0, 10, bArr2, bArr);
        Bytes.copyInto(ALL_TAG, bArr, 24, 12);
        // 7-bit value in the upper bits, flag in bit 0
        bArr[34] = (byte) ((i & 127) << 1 | (z ? 1 : 0));
        Bytes.copyInto(MAGIC, bArr, 35, 12);
    }
}
