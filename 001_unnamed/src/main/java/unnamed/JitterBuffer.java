/*
 * Buffers incoming audio frames for a call that the controller does not yet recognise as current,
 * then either replays them to the controller or discards them. onFrame holds a frame only if it
 * arrives under 300 ms after callStartMs and a slot is free. A current call, a change in frame
 * length, a full buffer or a late frame all trigger flushHeld. flushHeld reads the held count,
 * calls reset to clear call and the count, then replays or logs. When call is null, frames skip
 * the holding logic and are copied into a reusable array per length and handed straight to
 * controller.onAudioReceived.
 */
package unnamed;

public final class JitterBuffer {

    /**
     * Stored as a byte, so a capacity above 127 wraps to a different value here while heldData is
     * still sized from the int argument.
     */
    public final byte maxHeld;
    public final byte frameSize;
    /**
     * Flat storage of fixed-size slots: held frame i starts at i * frameSize.
     */
    public final byte[] heldData;
    public final int[] heldIds;
    public CallInfo call;
    public int heldFrames;
    public long callStartMs;
    public final String tag;
    /**
     * Every replayed frame is copied using this one length, which is why a length change forces a
     * flush.
     */
    public byte lastLength;
    /**
     * One lazily created array per frame length, indexed 0..frameSize; a length above frameSize
     * indexes past the end and throws.
     */
    public final byte[][] sizedBuffers;

    public JitterBuffer(int heldFrameCapacity, int frameSize, String tag) {
        this.maxHeld = (byte) heldFrameCapacity;
        this.frameSize = (byte) frameSize;
        this.tag = tag;
        this.heldData = new byte[heldFrameCapacity * frameSize];
        this.heldIds = new int[heldFrameCapacity];
        this.lastLength = (byte) frameSize;
        this.sizedBuffers = new byte[frameSize + 1][];
    }

    /**
     * Only the call and the count are cleared; bytes left in heldData are simply ignored
     * afterwards.
     */
    public final void reset() {
        call = null;
        heldFrames = 0;
    }

    /**
     * With no call there is nothing to replay; otherwise held frames are delivered only if the
     * controller still treats this call as current, and are dropped and logged if not.
     */
    public final void onCallEnd(CallSessionController controller, long nowMs) {
        CallInfo current = call;
        if (current == null) {
            heldFrames = 0;
            return;
        }
        boolean isCurrent = (controller != null) && controller.isCurrentCall(current);
        flushHeld(controller, isCurrent, nowMs);
    }

    public final void onFrame(CallSessionController controller, byte[] audioData, int offset, int length,
                              int streamId, long nowMs) {
        CallInfo current = call;
        if (current != null) {
            boolean isCurrentCall = controller.isCurrentCall(current);
            // Replay uses a single lastLength, so frames of mixed lengths cannot share the buffer;
            // after this flush call is null and the new frame goes out directly below.
            boolean sizeChanged = (heldFrames > 0) && (length != lastLength);
            if (sizeChanged) {
                flushHeld(controller, isCurrentCall, nowMs);
            } else {
                // Example: maxHeld 4, 4 frames held, age 100 ms, call not current: 4 + 1 > 4, so
                // the held frames are flushed with switchover false (dropped and logged), then
                // this frame is delivered directly.
                long ageMs = nowMs - callStartMs;
                // Hold frames shortly after the call start until the controller takes the call
                OverflowAction action = isCurrentCall
                        ? OverflowAction.FLUSH
                        : (ageMs < 300L && heldFrames + 1 <= maxHeld)
                                ? OverflowAction.HOLD
                                : OverflowAction.DROP;
                // Case 0 stores the frame and returns; case 1 replays the held frames; case 2
                // discards them. Both flush cases fall through to deliver the current frame.
                switch (action.ordinal()) {
                    case 0:
                        lastLength = (byte) length;
                        int dst = heldFrames * frameSize;
                        // Only length bytes are written; the rest of the slot keeps older data and
                        // is never read.
                        System.arraycopy(audioData, offset, heldData, dst, length);
                        int idx = heldFrames++;
                        // Keeps each frame's stream id so the replay reports the id it arrived
                        // with.
                        heldIds[idx] = streamId;
                        return;
                    case 1:
                        flushHeld(controller, true, nowMs);
                        break;
                    case 2:
                        flushHeld(controller, false, nowMs);
                        break;
                    default:
                        Errors.unreachable();
                        return;
                }
            }
        }

        // The same array is reused and overwritten by every later frame of this length.
        byte[] buf = sizedBuffers[length];
        if (buf == null) {
            buf = new byte[length];
            sizedBuffers[length] = buf;
        }
        System.arraycopy(audioData, offset, buf, 0, length);
        controller.onAudioReceived(streamId, buf);
    }

    public final void flushHeld(CallSessionController controller, boolean switchoverToCurrentCall, long nowMs) {
        // Read before reset because reset zeroes heldFrames; reset also clears call, so later
        // frames bypass holding until call is set again.
        int n = heldFrames;
        reset();
        if (n == 0) return;

        if (!switchoverToCurrentCall || controller == null) {
            // Logs the number of frames dropped and how many ms have passed since callStartMs.
            Object[] args = new Object[]{tag, Integer.valueOf(n), Long.valueOf(nowMs - callStartMs)};
            Logger.log('W', "UR-PROTO", "%s RX dropped %d held frames: no jitter buffer %dms after the call start", args);
            return;
        }

        byte[] buf = sizedBuffers[lastLength];
        if (buf == null) {
            byte size = lastLength;
            buf = new byte[size];
            sizedBuffers[size] = buf;
        }
        // A single buffer is refilled for each held frame, so each delivery overwrites the bytes
        // passed in the previous one.
        for (int i = 0; i < n; i++) {
            int pos = i * frameSize;
            System.arraycopy(heldData, pos, buf, 0, lastLength);
            controller.onAudioReceived(heldIds[i], buf);
        }
    }
}
