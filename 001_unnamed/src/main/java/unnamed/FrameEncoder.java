package unnamed;

import java.util.Arrays;

/**
 * The Homebrew link's voice transmit path: 9-byte codec frames are gathered three to a burst in
 * syncBuf (writeFrame), and each full burst goes out as one DMRD packet (sendFrame) with the
 * flags worked out for its place in the six-burst superframe (slotCache, set by setCallback).
 */
public abstract class FrameEncoder {
    /** One frame of codec silence, padding a partial last burst. */
    public static final byte[] FILLER = EnumSetHolder.encode(Buffer.V1);

    /** Queues the first length bytes of frames, 9 bytes per frame, and sends each full burst. */
    public static void writeFrame(HomebrewLink link, byte[] frames, int length) {
        if (!link.txPending) {
            return;
        }
        for (int offset = 0; offset + 9 <= length; offset += 9) {
            System.arraycopy(frames, offset, link.syncBuf, link.pendingBurstCount * 9, 9);
            link.pendingBurstCount++;
            if (link.pendingBurstCount == 3) {
                sendFrame(link, Arrays.copyOf(link.syncBuf, link.syncBuf.length));
                link.pendingBurstCount = 0;
            }
        }
    }

    /** Base-station-sourced voice sync. */
    public static final long BS_VOICE_SYNC = 0x755FD7DF75F7L;

    /** Sends one 27-byte voice burst to the transmission's target; nothing without a target. */
    public static void sendFrame(HomebrewLink link, byte[] burst) {
        CallInfo target = link.txTarget;
        if (target == null) {
            return;
        }
        int flags = link.slotCache[link.txCount % 6];
        // The 27 frame bytes go around the burst's 48 middle bits (bits 108-155), as the receive
        // side takes them apart: the voice sync on the first burst of a superframe, else the EMB
        // and embedded signalling, all zero for colour code 0 and no embedded link control.
        byte[] air = new byte[33];
        System.arraycopy(burst, 0, air, 0, 13);
        air[13] = (byte) (burst[13] & 0xf0);
        air[19] = (byte) (burst[13] & 0x0f);
        System.arraycopy(burst, 14, air, 20, 13);
        if (link.txCount % 6 == 0) {
            for (int i = 0; i < 6; i++) {
                int b = (int) (BS_VOICE_SYNC >> (40 - 8 * i)) & 255;
                air[13 + i] |= (byte) (b >> 4);
                air[14 + i] |= (byte) (b << 4);
            }
        }
        Crypto.buildPacket(link.nextSeq(), target.sourceId, target.targetId, link.colorCode, flags, link.txTimeSlot, air, link.txBuf);
        link.transport.send(link.txBuf);
        link.txCount++;
    }
}
