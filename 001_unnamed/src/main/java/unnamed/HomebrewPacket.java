package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Homebrew (MMDVM master link) packet prefixes, and one received packet as HomebrewLink parses
 * it: its kind, and for DMRD the sequence, source and destination ids, flags, stream id and
 * 33-byte burst; for RPTACK the bytes after the prefix.
 */
public final class HomebrewPacket {
    public static final byte[] EMPTY = new byte[0];
    public static final byte[] RPTL_PREFIX = ascii("RPTL");
    public static final byte[] RPTO_PREFIX = ascii("RPTO");
    public static final byte[] RPTK_PREFIX = ascii("RPTK");
    public static final byte[] RPTC_PREFIX = ascii("RPTC");
    public static final byte[] PING_PREFIX = ascii("RPTPING");
    public static final byte[] CLOSE_PREFIX = ascii("RPTCL");
    public static final byte[] DMRD_PREFIX = ascii("DMRD");
    public static final byte[] RPTACK_PREFIX = ascii("RPTACK");
    public static final byte[] RPTNAK_PREFIX = ascii("RPTNAK");
    public static final byte[] MSTPONG_PREFIX = ascii("MSTPONG");
    public static final byte[] MSTPING_PREFIX = ascii("MSTPING");
    public static final byte[] MSTNAK_PREFIX = ascii("MSTNAK");
    public static final byte[] MSTCL_PREFIX = ascii("MSTCL");

    public HotspotMessageType type;
    public byte[] payload;
    public int sequence;
    public int sourceId;
    public int destinationId;
    public int flags;
    public int streamId;
    public byte[] burst;

    private static byte[] ascii(String prefix) {
        return prefix.getBytes(StandardCharsets.US_ASCII);
    }
}
