package unnamed;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A received call waiting for and going through playout (PlayoutController.session): the
 * device-ready audio chunks the receive path queues, taken by the RX playout threads
 * (HardwareRxPlayout.pollFrame). current is the queued audio in ms and baseline the depth the
 * queue aims at (ThresholdTrigger). Once cancelled or released it hands out no more frames.
 */
public final class PendingCall {
    public final String sourceTag;
    public final int chunksPerPacket;
    public final int expectedChunkCount;
    public final int drainCutLimit;
    public final int chunkMs;
    public final int baseline;
    /** elapsedRealtime when the call was opened; the playout timing is measured from it. */
    public final long timeBase;
    public volatile int current;
    public volatile boolean queued;
    public volatile boolean cancelled;
    public volatile boolean released;
    private final ConcurrentLinkedQueue<byte[]> frames = new ConcurrentLinkedQueue<>();
    private final AtomicInteger received = new AtomicInteger();
    private final AtomicInteger missed = new AtomicInteger();
    private static final AtomicIntegerFieldUpdater<PendingCall> CURRENT =
            AtomicIntegerFieldUpdater.newUpdater(PendingCall.class, "current");

    public PendingCall(String sourceTag, int chunksPerPacket, int expectedChunkCount, int drainCutLimit,
            int chunkMs, int baseline) {
        this.sourceTag = sourceTag;
        this.chunksPerPacket = chunksPerPacket;
        this.expectedChunkCount = expectedChunkCount;
        this.drainCutLimit = drainCutLimit;
        this.chunkMs = chunkMs;
        this.baseline = baseline;
        this.timeBase = SystemClock.elapsedRealtime();
    }

    /**
     * A call the VoIP state machine opens on RX start: packets of frameSize bytes lasting
     * durationMs each; playout aims at initialDepth packets queued and cuts above maxDepth. frame is
     * the buffer the module path gathers the packet in (null on the software path).
     */
    public PendingCall(int frameSize, byte[] frame, int initialDepth, int durationMs, int maxDepth) {
        this("ip", frameSize > 9 && frameSize % 9 == 0 ? frameSize / 9 : 1, maxDepth, maxDepth * durationMs,
                durationMs, initialDepth * durationMs);
        this.frame = frame;
    }

    /** The module path's packet buffer (see the five-argument constructor); null otherwise. */
    public byte[] frame;

    /** Queues one chunk from the network; dropped once the call is cancelled or released. */
    public final boolean offer(byte[] frame) {
        if (cancelled || released) {
            return false;
        }
        frames.add(frame);
        received.incrementAndGet();
        CURRENT.addAndGet(this, chunkMs);
        return true;
    }

    /** Next queued chunk, or null; an empty poll while the call is live counts as a missed chunk. */
    public final byte[] pollFrame() {
        if (cancelled || released) {
            return null;
        }
        byte[] frame = frames.poll();
        if (frame == null) {
            missed.incrementAndGet();
            return null;
        }
        CURRENT.addAndGet(this, -chunkMs);
        return frame;
    }

    public final int receivedCount() {
        return received.get();
    }

    public final int missedCount() {
        return missed.get();
    }

    /** Handed to the executor because it could not start at once (PlayoutController.handleNow). */
    public final void markQueued() {
        queued = true;
    }

    /** Stops the call: queued chunks are dropped. */
    public final void cancel() {
        cancelled = true;
        frames.clear();
        current = 0;
    }

    /** The playout failed to start: the call lets go of its chunks. */
    public final void release() {
        released = true;
        frames.clear();
        current = 0;
    }
}
