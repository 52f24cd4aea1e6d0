/*
 * Carries nine timing figures from construction unchanged to asList, which turns them into key and
 * value pairs in a fixed order; nothing here computes or checks them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Timing summary of one hardware playout (PlayoutTracker.summarize): how the batch writes kept to
 * the chunk clock. asList gives the report pairs appended after the playout report's fixed keys.
 */
public final class PlayoutQuality {
    public final int batches;
    public final int shortBatches;
    public final long maxGapMs;
    /**
     * From PlayoutTracker: the gap sum divided by batches minus one, or 0 with fewer than two
     * batches; three batches with gaps of 20 and 30 ms give 50 / 2 = 25.
     */
    public final long meanGapMs;
    /**
     * Counts gaps longer than the previous batch's own duration, so the first batch can never
     * count as late.
     */
    public final int lateBatches;
    /**
     * The finish stamp minus the time base, not a sum of batch durations.
     */
    public final long playedMs;
    public final int expectedMs;
    public final int received;
    public final int missed;

    public PlayoutQuality(int batches, int shortBatches, long maxGapMs, long meanGapMs, int lateBatches,
                          long playedMs, int expectedMs, int received, int missed) {
        this.batches = batches;
        this.shortBatches = shortBatches;
        this.maxGapMs = maxGapMs;
        this.meanGapMs = meanGapMs;
        this.lateBatches = lateBatches;
        this.playedMs = playedMs;
        this.expectedMs = expectedMs;
        this.received = received;
        this.missed = missed;
    }

    public List asList() {
        // Sized for the nine pairs added below; their order of adding is the order of the returned
        // list.
        ArrayList list = new ArrayList(9);
        list.add(new Pair2("timed_batches", Integer.valueOf(batches)));
        list.add(new Pair2("short_batches", Integer.valueOf(shortBatches)));
        list.add(new Pair2("gap_max_ms", Long.valueOf(maxGapMs)));
        list.add(new Pair2("gap_mean_ms", Long.valueOf(meanGapMs)));
        list.add(new Pair2("late_batches", Integer.valueOf(lateBatches)));
        list.add(new Pair2("played_ms", Long.valueOf(playedMs)));
        list.add(new Pair2("expected_ms", Integer.valueOf(expectedMs)));
        list.add(new Pair2("received", Integer.valueOf(received)));
        list.add(new Pair2("missed", Integer.valueOf(missed)));
        return list;
    }
}
