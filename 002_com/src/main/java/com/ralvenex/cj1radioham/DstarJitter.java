/*
 * Buffers voice frames by their 24-bit sequence count and releases one slot every 20 ms, starting
 * 60 ms after the first frame of a stream. offer accepts frames and resets when the stream id
 * changes. poll hands out the expected count, or null if that frame is missing, and moves on
 * either way.
 */
package com.ralvenex.cj1radioham;

import java.util.TreeMap;

/** Orders D-STAR frames and releases them at a fixed cadence. */
final class DstarJitter {
    private final TreeMap<Integer, DcsFrame.Voice> frames = new TreeMap<>();
    private int expected = -1, stream;
    private long start;

    synchronized void clear() { frames.clear(); expected = -1; stream = 0; start = 0; }

    synchronized boolean offer(DcsFrame.Voice frame, long now) {
        if (expected < 0 || frame.stream != stream) {
            clear(); stream = frame.stream; expected = frame.count; start = now + 60;
        }
        // Distance is taken modulo 2^24; for example, expected 0xFFFFFE and count 1 give 3. Late
        // frames wrap to above 0x7FFFFF and are rejected, and so are frames more than 50 ahead.
        int behind = (frame.count - expected) & 0xFFFFFF;
        if (behind > 0x7FFFFF || behind > 50) return false;
        // A frame already queued may be replaced even when the buffer is full.
        if (frames.size() >= 50 && !frames.containsKey(frame.count)) return false;
        frames.put(frame.count, frame);
        return true;
    }

    synchronized boolean due(long now) { return expected >= 0 && now >= start; }

    synchronized DcsFrame.Voice poll(long now) {
        if (!due(now)) return null;
        DcsFrame.Voice frame = frames.remove(expected);
        expected = (expected + 1) & 0xFFFFFF;
        // Advances the schedule and does not reset it from now, so after a late poll the following
        // calls catch up at once.
        start += 20L;
        return frame;
    }

    synchronized boolean queued() { return !frames.isEmpty(); }
}
