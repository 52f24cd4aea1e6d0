/*
 * Encodes 9-character callsigns as 6-byte base-40 addresses, decodes them back, and assembles a
 * 54-byte link-setup frame closed by a CRC-16. encodeCallsign is the core step.
 * encodeDestinationCallsign and buildLinkSetupFrame cut strings to eight characters plus a suffix
 * and pass them through it, and decodeAddress reverses it. startsWithBytes checks a buffer against
 * an ASCII prefix.
 */
package unnamed;

import kotlin.text.Charsets;
import java.util.Arrays;
import java.util.Locale;

public abstract class M17Codec {
    /**
     * Four ASCII bytes written at offset 0 of every link-setup frame.
     */
    public static final byte[] magic = "M17 ".getBytes(Charsets.US_ASCII);

    /**
     * Fallback for both 8-byte fields when buildLinkSetupFrame receives null.
     */
    public static final byte[] defaultBytes = EnumSetHolder.encode(Buffer.V4);

    /**
     * Packs the ASCII bytes of from and the 6-byte encoding of to into one 10-byte buffer through
     * Bytes.copyInto.
     */
    public static byte[] encodeAddressPair(String from, String to) {
        byte[] dest = new byte[10];
        byte[] bytes = from.getBytes(Charsets.US_ASCII);
        Bytes.copyInto(bytes, dest, 0, 12);
        byte[] bytes2 = encodeCallsign(to);
        Bytes.copyInto(bytes2, dest, 4, 12);

        return dest;
    }

    public static byte[] buildLinkSetupFrame(int mode, String src, String dest, char module, int canal, boolean encrypted, byte[] encrData, byte[] metaData) {
        // Layout: magic 0-3, mode 4-5, addresses 6-11 and 12-17, bytes 18 and 19, zeros 20-33,
        // channel word 34-35, two 8-byte fields 36-51, and CRC 52-53. That is 14 + 40 = 54 bytes.
        byte[] frameBytes = new byte[14 + 8 * 5];
        // src with suffix D goes to bytes 12-17, while dest plus the module goes to bytes 6-11.
        byte[] encodedDest = encodeDestinationCallsign(src);

        // dest is upper-cased, cut to 8 characters and space-padded to 8, so the module is always
        // the ninth character; "ab" with module 'c' becomes "AB      C".
        String acc = dest.toUpperCase(Locale.ROOT);
        String acc2 = TextUtils2.take(acc, 8);
        acc2 = TextUtils2.padEnd(acc2, 8);
        byte[] encodedSrc = encodeCallsign(acc2 + Character.toUpperCase(module));

        if (encrData == null) {
            encrData = defaultBytes;
        }
        if (metaData == null) {
            metaData = defaultBytes;
        }

        byte reserved = 0;

        // Magic
        Bytes.copyInto(magic, frameBytes, 0, 12);

        // length = 2
        frameBytes[4 + 0] = (byte) ((mode >>> 8) & 0xFF);
        // The mode is stored big-endian in bytes 4-5, so 0x0102 gives 0x01 then 0x02, and bits
        // above 16 are dropped.
        frameBytes[4 + 1] = (byte) (mode & 0xFF);

        // length = 6
        System.arraycopy(encodedSrc, 0, frameBytes, 4 + 2, encodedSrc.length);

        // length = 6
        System.arraycopy(encodedDest, 0, frameBytes, 4 + 8, encodedDest.length);

        // length = 1
        frameBytes[18] = 0;

        // length = 1
        frameBytes[19] = 5;

        // length = 14
        Arrays.fill(frameBytes, 20, 34, reserved);

        // length = 2
        int freq = (canal & ((1 << 15) - 1)) | (encrypted ? (1 << 15) : 0);

        // The channel keeps its low 15 bits, and bit 15 marks encryption. For example, canal 5
        // with encrypted set gives 0x8005, stored as 0x80 0x05, while canal 0x8001 loses its top
        // bit and becomes 1.
        frameBytes[34] = ((byte) ((freq >>> 8) & 0xFF));
        frameBytes[35] = ((byte) (freq & 0xFF));

        // First 8-byte field, zero-padded
        int metaLength = Math.min(encrData.length, 8);
        // At most 8 bytes are copied, so longer data is cut and shorter data is zero-filled up to
        // the field's end.
        System.arraycopy(encrData, 0, frameBytes, 36, metaLength);
        Arrays.fill(frameBytes, 36 + metaLength, 36 + 8, reserved);

        // Second 8-byte field, zero-padded
        metaLength = Math.min(metaData.length, 8);
        System.arraycopy(metaData, 0, frameBytes, 44, metaLength);
        Arrays.fill(frameBytes, 44 + metaLength, 52, reserved);

        // CRC-16 over the first 52 bytes (polynomial 0x5935, initial value 0xFFFF)
        int crc = 0xFFFF;
        for (int i = 0; i < 52; i++) {
            crc ^= (frameBytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                // MSB-first: each shift XORs in the polynomial when bit 15 was set before the
                // shift, and masking keeps the value at 16 bits.
                int shifted = crc << 1;
                if ((crc & 0x8000) != 0) {
                    shifted ^= 0x5935;
                }
                crc = shifted & 0xFFFF;
            }
        }
        // The CRC is stored big-endian in the final two bytes, after every byte it covers.
        frameBytes[50 + 2] = ((byte) ((crc >>> 8) & 0xFF));
        frameBytes[51 + 2] = ((byte) (crc & 0xFF));

        return frameBytes;
    }

    public static Pair2 decodeAddress(byte[] rawAddress) {
        String s = "";
        // Fewer than 6 bytes, or an all-zero address, yield empty text with a null suffix.
        if (rawAddress.length >= 6) {

            long addr = 0L;
            for (int i = 0; i < 6; i++) {
                addr <<= 8;
                addr |= rawAddress[i] & 0xFF;
            }

            if (addr != 0L) {
                // All 48 bits set decodes as "ALL". 2^48-1 (about 2.81e14) exceeds 40^9 (about
                // 2.62e14), so no 9-character callsign encodes to it.
                if (addr == 0x0000_FFFF_FFFF_FFFFL) {
                    s = "ALL";
                } else {
                    StringBuilder sb = new StringBuilder();
                    char[] chars = " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.".toCharArray();
                    // Digits are read least significant first, matching encodeCallsign. For
                    // example, 81 gives 81%40=1 'A', then 2 'B', so "AB". Trailing spaces are zero
                    // digits and vanish.
                    for (; addr > 0; addr /= 0x28) {
                        sb.append(chars[(int) (addr % 0x28)]);
                    }
                    s = sb.toString();
                }
            }
        }

        if (s.isEmpty() || s.equals("ALL")) {
            return new Pair2(s, null);
        }

        // The first 8 characters, trimmed, are the callsign, and the ninth, when present, is the
        // suffix, so a space suffix comes back as null.
        String limited = s.substring(0, Math.min(8, s.length()));
        String t = TextUtils2.trim(limited).toString();

        Character c = s.length() >= 9 ? s.charAt(8) : null;
        return new Pair2(t, c);
    }

    public static byte[] encodeCallsign(String callsign) {
        String acc = callsign.toUpperCase(Locale.ROOT);
        String acc2 = TextUtils2.padEnd(acc, 9);
        acc2 = TextUtils2.take(acc2, 9);


        long encoded = 0;
        // Runs from the last character to the first, so the first character becomes the lowest
        // digit, and characters outside the alphabet count as 0. For example, "AB" plus 7 spaces
        // encodes to 1 + 2*40 = 81.
        for (int i = acc2.length() - 1; i >= 0; i--) {

            int pos = TextUtils2.indexOf(" ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.", acc2.charAt(i), 0, false);
            if (pos < 0) {
                pos = 0;
            }
            encoded *= 0x28;
            encoded += pos;
        }

        byte[] card = new byte[6];
        // Writes the low 48 bits big-endian, and since 40^9 is below 2^48 nothing is lost.
        for (int i = 0; i < card.length; i++) {
            card[i] = ((byte) ((encoded >>> (8 * (5 - i))) & 0xFF));
        }
        return card;
    }

    public static byte[] encodeDestinationCallsign(String callsign) {
        String acc = callsign.toUpperCase(Locale.ROOT);
        String acc2 = TextUtils2.take(acc, 8);
        acc2 = TextUtils2.padEnd(acc2, 8);
        // Fixes the ninth character as D after cutting and padding to 8.
        return encodeCallsign(acc2 + "D");
    }

    /**
     * Compares each char's numeric value with the signed byte, and returns false when data is
     * shorter than magic.
     */
    public static boolean startsWithBytes(byte[] data, String magic) {
        if (data.length < magic.length()) {
            return false;
        }
        char[] bytes = magic.toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            if (data[i] != bytes[i]) {
                return false;
            }
        }
        return true;
    }
}
