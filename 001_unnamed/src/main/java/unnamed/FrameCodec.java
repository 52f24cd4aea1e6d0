package unnamed;

import kotlin.text.Charsets;

/** D-STAR header fields and the slow-data bytes of voice frames. */
public final class FrameCodec {
    /** Slow data of the first frame of each 21-frame superframe: the frame sync pattern. */
    private static final byte[] SYNC = {(byte) 0x55, (byte) 0x2D, (byte) 0x16};
    /** Slow data of the other frames when there is no message: filler 0x66 bytes, scrambled. */
    private static final byte[] FILLER = {(byte) 0x16, (byte) 0x29, (byte) 0xF5};

    private FrameCodec() {
    }

    /** The text cut or space-padded to length, as ASCII bytes. */
    public static byte[] encodeField(String text, int length) {
        String field = TextUtils2.padEnd(TextUtils2.take(text, length), length);
        return field.getBytes(Charsets.US_ASCII);
    }

    /** An 8-byte callsign field: the callsign in the first 7 bytes and the module letter last. */
    public static byte[] encodeCallsign(String callsign, char module) {
        byte[] field = encodeField(callsign, 8);
        field[7] = (byte) module;
        return field;
    }

    /** Writes the three slow-data bytes of frame frameIndex (0..20) at offset. */
    public static void writeFrameData(int offset, byte[] frame, int frameIndex) {
        System.arraycopy(frameIndex % 21 == 0 ? SYNC : FILLER, 0, frame, offset, 3);
    }
}
