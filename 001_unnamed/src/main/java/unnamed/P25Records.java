/*
 * Builds fixed-layout byte records for one-byte tags from 0x62 to 0x80. Static blocks fill two
 * tables indexed by tag minus 0x62: TEMPLATES holds each tag's starting bytes and OFFSETS holds
 * where a caller's value goes. writeRecord looks up the template and checks that the destination
 * has the same length. It then copies the template in, places the value and writes per-tag 24-bit
 * or flag fields, which readAddress reads back. encodeAlias builds a separate 11-byte
 * tag-plus-text payload.
 */
package unnamed;

import kotlin.text.Charsets;
import java.util.List;
import java.util.Locale;

/**
 * Templates and encoders for P25 record tags.
 */
public abstract class P25Records {
    public static final int TAG_MAIN_ID = 0x62;

    public static final int TAG_DMR_ID = 0x63;

    public static final int TAG_TX_FREQ = 0x64;

    public static final int TAG_RX_FREQ = 0x65;

    public static final int TAG_TX_CTCSS = 0x66;

    public static final int TAG_RX_CTCSS = 0x67;

    public static final int TAG_BAUD = 0x68;

    public static final int TAG_TXPOWER = 0x69;

    public static final int TAG_RXGAIN = 0x6a;

    public static final int TAG_TXGAIN = 0x6b;

    public static final int TAG_DSP = 0x6c;

    public static final int TAG_CW_TEXT = 0x6d;

    public static final int TAG_P25_ID = 0x6e;

    public static final int TAG_TXP25_ID = 0x6f;

    public static final int TAG_RETYPE = 0x70;

    public static final int TAG_RX_NAME = 0x71;

    public static final int TAG_P25_WHITELIST = 0x72;

    public static final int TAG_TX_NAME = 0x73;

    /**
     * This tag sits apart from the contiguous 0x62-0x73 run, so both tables span 31 slots and the
     * slots for 0x74 through 0x7f stay empty.
     */
    public static final int TAG_DMR_WHITELIST = 0x80;

    public static final byte[] DEFAULT_BLOCK = {(byte) 0x80, 0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0, 0};

    /**
     * Lists only the contiguous tags 0x62-0x73; TAG_DMR_WHITELIST is not in this array.
     */
    public static final int[] TAGS = {
        TAG_MAIN_ID,
        TAG_DMR_ID,
        TAG_TX_FREQ,
        TAG_RX_FREQ,
        TAG_TX_CTCSS,
        TAG_RX_CTCSS,
        TAG_BAUD,
        TAG_TXPOWER,
        TAG_RXGAIN,
        TAG_TXGAIN,
        TAG_DSP,
        TAG_CW_TEXT,
        TAG_P25_ID,
        TAG_TXP25_ID,
        TAG_RETYPE,
        TAG_RX_NAME,
        TAG_P25_WHITELIST,
        TAG_TX_NAME,
    };

    // Templates indexed by (tag - 0x62); null for tags without one.
    public static final byte[][] TEMPLATES = new byte[(0x80 - 0x62) + 1][];

    static {
        // Tags mapped to an empty array get a zero-length template rather than null, so
        // lookupTemplate returns it and writeRecord then requires an empty dst. Only tags absent
        // from this list fall through to Errors.fail.
        Pair2[] pairs = new Pair2[] {
            new Pair2(Integer.valueOf(TAG_MAIN_ID),       new byte[]{}),
            new Pair2(Integer.valueOf(TAG_DMR_ID),        new byte[]{0x63, 0,0,0,0,0,0,0,0,0,0,0,0, (byte)0x02}),
            new Pair2(Integer.valueOf(TAG_TX_FREQ),       new byte[]{0x64, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  0x02}),
            new Pair2(Integer.valueOf(TAG_RX_FREQ),       new byte[]{0x65, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  0x02}),
            new Pair2(Integer.valueOf(TAG_TX_CTCSS),      new byte[]{0x66, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  0x02}),
            new Pair2(Integer.valueOf(TAG_RX_CTCSS),      new byte[]{}),
            new Pair2(Integer.valueOf(TAG_BAUD),          new byte[]{}),
            new Pair2(Integer.valueOf(TAG_TXPOWER),       new byte[]{}),
            new Pair2(Integer.valueOf(TAG_RXGAIN),        new byte[]{0x6a, 0,0, 2, 0,0,0,0, 0,0,0,0, 0,0,0,0}),
            new Pair2(Integer.valueOf(TAG_TXGAIN),        new byte[]{}),
            new Pair2(Integer.valueOf(TAG_DSP),           new byte[]{0x6c, 0,0,0,0,0,0,0,0,0,0,0,0, 2}),
            new Pair2(Integer.valueOf(TAG_CW_TEXT),       new byte[]{0x6d, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  2}),
            new Pair2(Integer.valueOf(TAG_P25_ID),        new byte[]{0x6e, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  2}),
            new Pair2(Integer.valueOf(TAG_TXP25_ID),      new byte[]{0x6f, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  2}),
            new Pair2(Integer.valueOf(TAG_RETYPE),        new byte[]{0x70, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,  2}),
            new Pair2(Integer.valueOf(TAG_RX_NAME),       new byte[]{}),
            new Pair2(Integer.valueOf(TAG_P25_WHITELIST), new byte[]{}),
            new Pair2(Integer.valueOf(TAG_TX_NAME),       new byte[]{0x73, 0,0, 2, 0,0,0,0, 0,0,0,0, 0,0,0,0}),
            new Pair2(Integer.valueOf(TAG_DMR_WHITELIST), DEFAULT_BLOCK),
        };
        for (Pair2 p : (List<Pair2>) CollectionUtils2.listOf(pairs)) {
            // Example: TAG_DSP (0x6c) lands at index 10, and TAG_DMR_WHITELIST (0x80) lands at
            // index 30, the last slot.
            TEMPLATES[((Number) p.first).intValue() - 0x62] = (byte[]) p.second;
        }
    }

    // Offset in the record where writeRecord copies the value; -1 means no copy.
    public static final int[] OFFSETS;

    static {
        int range = TAG_DMR_WHITELIST - TAG_MAIN_ID;
        OFFSETS = new int[range + 1];
        // Preset to -1 so every tag not named below, including TAG_DMR_WHITELIST and the empty
        // slots, gets no value copy.
        for (int i = 0; i <= range; i++) OFFSETS[i] = -1;
        Pair2[] offsetSpecs = new Pair2[] {
            new Pair2(Integer.valueOf(10), new int[]{TAG_MAIN_ID, TAG_TXGAIN}),
            new Pair2(Integer.valueOf( 1), new int[]{TAG_DMR_ID,  TAG_DSP}),
            new Pair2(Integer.valueOf( 5), new int[]{TAG_TX_FREQ, TAG_RX_FREQ, TAG_TX_CTCSS,    TAG_RX_CTCSS,
                                       TAG_BAUD,    TAG_TXPOWER, TAG_CW_TEXT,  TAG_P25_ID,
                                       TAG_TXP25_ID, TAG_RETYPE, TAG_RX_NAME,  TAG_P25_WHITELIST}),
            new Pair2(Integer.valueOf( 4), new int[]{TAG_RXGAIN, TAG_TX_NAME}),
        };
        for (Pair2 spec : (List<Pair2>) CollectionUtils2.listOf(offsetSpecs)) {
            int off = ((Number) spec.first).intValue();
            // Each spec pairs one offset with all the tags that share it; for example, TAG_RXGAIN
            // (0x6a) stores 4 at index 8.
            for (int t : (int[]) spec.second) OFFSETS[t - TAG_MAIN_ID] = off;
        }
    }

    /** Builds an 11-byte payload: the tag byte, then the upper-cased value fitted to 10 characters. */
    public static byte[] encodeAlias(String value, int tag) {
        byte[] p = new byte[11];
        p[0] = (byte) tag;
        String up = value.toUpperCase(Locale.ROOT);
        String padded = TextUtils2.padEnd(up, 10);
        // Padding guarantees at least 10 characters, so substring(0, 10) cannot throw on short
        // input; longer values are cut to their first 10 characters.
        byte[] s = padded.substring(0, 10).getBytes(Charsets.UTF_8);
        Bytes.copyInto(s, p, 1, 12);
        return p;
    }

    /** Fills dst with the template for tag, then writes value and the tag's extra fields into it. */
    public static void writeRecord(int tag, int rxHz, int txHz, byte[] value, byte[] dst) {
        byte[] tmpl = P25Records.lookupTemplate(tag);
        // The length must match the template exactly, or the call throws before dst is touched,
        // e.g. "P25 record 0x64 needs 17 bytes, got 16".
        if (dst.length != tmpl.length) {
            kotlin.text.CharsKt.checkRadix(16);
            throw new IllegalArgumentException("P25 record 0x" + Integer.toString(tag, 16)
                    + " needs " + tmpl.length + " bytes, got " + dst.length);
        }
        Bytes.copyInto(tmpl, dst, 0, 14);
        int off = offsetFor(tag);
        // At most 11 value bytes are copied; for TAG_TX_FREQ that covers offsets 5 through 15 and
        // leaves the last template byte, index 16, intact.
        if (off >= 0) System.arraycopy(value, 0, dst, off, Math.min(value.length, 11));
        // These writes run after the value copy. Those tags' value offset is 5, so the field in
        // bytes 1-3 never overlaps the copied value.
        switch (tag) {
            case TAG_RX_FREQ:
                // Stores the low 24 bits of txHz big-endian: 0x123456 gives 0x12, 0x34, 0x56, and
                // any higher bits are dropped.
                dst[1] = (byte)((txHz >>> 16) & 0xff);
                dst[2] = (byte)((txHz >>> 8) & 0xff);
                dst[3] = (byte)(txHz & 0xff);
                break;
            case TAG_TX_CTCSS:
                // Same 24-bit layout, filled from rxHz.
                dst[1] = (byte)((rxHz >>> 16)& 0xff);
                dst[2] = (byte)((rxHz >>> 8) & 0xff);
                dst[3] = (byte)(rxHz & 0xff);
                break;
            case TAG_RETYPE:
                dst[1] = (byte) 0x80;
                break;
        }
    }

    /** Reads the 24-bit big-endian value at bytes[1..3]. */
    public static int readAddress(byte[] data) {
        // Masking with 0xff stops sign extension, so 0x12, 0x34, 0x56 reads back as 0x123456, and
        // three 0xff bytes give 16777215, never a negative value.
        return ((data[1]&0xff) << 16) | ((data[2]&0xff) << 8) | (data[3]&0xff);
    }

    /** Looks up the template for a tag; unknown tags are reported through Errors.fail. */
    public static byte[] lookupTemplate(int tag) {
        byte[] t = null;
        int idx = tag - TAG_MAIN_ID;
        if (idx >= 0 && idx < TEMPLATES.length) t = TEMPLATES[idx];
        // Covers tags outside the table's range and in-range slots with no template; if
        // Errors.fail returns, the caller receives null.
        if (t == null) {
            kotlin.text.CharsKt.checkRadix(16);
            Errors.fail("Unknown P25 tag: 0x" + Integer.toString(tag, 16));
            return null;
        }
        return t;
    }

    private static int offsetFor(int tag) {
        int idx = tag - TAG_MAIN_ID;
        // The bounds check keeps tags below 0x62 or above 0x80 from indexing outside OFFSETS.
        if (idx < 0 || idx >= OFFSETS.length) return -1;
        return OFFSETS[idx];
    }
}
