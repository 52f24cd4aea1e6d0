package unnamed;

import android.os.SystemClock;

/**
 * Times the batch writes of HardwareRxPlayout: recordBatch stamps each written batch against the
 * playout's time base (elapsedRealtime at its start), finish stamps the end, and summarize gives
 * the gaps between writes. A gap longer than the batch's own duration counts as late.
 */
public final class PlayoutTracker {
    public int chunksPerPacket;
    private int batches;
    private int shortBatches;
    private int lateBatches;
    private long lastStampMs = -1L;
    private long lastDurationMs;
    private long maxGapMs;
    private long gapSumMs;
    private long endMs;

    public void recordBatch(int durationMs, long timeBase, boolean isShort) {
        long stamp = SystemClock.elapsedRealtime() - timeBase;
        if (lastStampMs >= 0L) {
            long gap = stamp - lastStampMs;
            gapSumMs += gap;
            if (gap > maxGapMs) maxGapMs = gap;
            if (gap > lastDurationMs) lateBatches++;
        }
        lastStampMs = stamp;
        lastDurationMs = durationMs;
        batches++;
        if (isShort) shortBatches++;
    }

    public void finish(long timeBase) {
        endMs = SystemClock.elapsedRealtime() - timeBase;
    }

    public PlayoutQuality summarize(int chunkDurationMs, int expectedMs, int received, int missed) {
        long meanGap = batches > 1 ? gapSumMs / (batches - 1) : 0L;
        return new PlayoutQuality(batches, shortBatches, maxGapMs, meanGap, lateBatches, endMs, expectedMs,
                received, missed);
    }
}
