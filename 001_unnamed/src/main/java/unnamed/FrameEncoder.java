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

    /** Sends one 27-byte voice burst to the transmission's target; nothing without a target. */
    public static void sendFrame(HomebrewLink link, byte[] burst) {
        CallInfo target = link.txTarget;
        if (target == null) {
            return;
        }
        int flags = link.slotCache[link.txCount % 6];
        Crypto.buildPacket(link.nextSeq(), target.sourceId, target.targetId, link.colorCode, flags, link.txTimeSlot, burst, link.txBuf);
        link.transport.send(link.txBuf);
        link.txCount++;
    }
}
