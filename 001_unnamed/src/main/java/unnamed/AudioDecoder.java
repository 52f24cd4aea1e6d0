package unnamed;

/**
 * The network side of a received call (PlayoutController.decoder): puts each received
 * frame, in sequence order, into the playing call (PendingCall) the playout thread decodes from.
 * A frame older than the next one expected (late or repeated) is dropped and counted as an
 * overrun; a gap in sequence numbers counts the missing frames as underruns. bufferedFrames is
 * the call's queued depth in frames, startThreshold the depth the call aims at.
 */
public final class AudioDecoder {
    public final PendingCall call;
    public final int startThreshold;
    public volatile int bufferedFrames;
    public volatile int underruns;
    public volatile int overruns;
    private int nextSeq = -1;

    public AudioDecoder(PendingCall call) {
        this.call = call;
        this.startThreshold = call.baseline / Math.max(1, call.chunkMs);
    }

    public final synchronized void decodeOnce(int seq, byte[] frame) {
        if (nextSeq >= 0) {
            if (seq < nextSeq) {
                overruns++;
                return;
            }
            underruns += seq - nextSeq;
        }
        nextSeq = seq + 1;
        // The senders reuse their frame arrays (JitterBuffer, DPlusSession): the call keeps a copy.
        call.offer(frame.clone());
        bufferedFrames = call.current / Math.max(1, call.chunkMs);
    }

    /** A new stream starts: sequence numbers are taken afresh and the counters cleared. */
    public final synchronized void reset() {
        nextSeq = -1;
        bufferedFrames = 0;
        underruns = 0;
        overruns = 0;
    }
}
