/*
 * Reorders M17 voice frames by counter and releases them on a 20 ms schedule that starts 60 ms
 * after a stream's first frame. offer stores frames of the current stream, and a frame from a
 * different stream resets the buffer. poll returns the frame due in each slot, or null for a gap,
 * and counters wrap at 24 bits.
 */
package com.ralvenex.cj1radioham;

import java.util.TreeMap;

final class M17Jitter {

    private final TreeMap<Integer, M17Frame.Voice> frames = new TreeMap<>();
    private int stream;
    private int expected = -1;
    private long start;
    private int span = 1;

    synchronized void clear() {
        frames.clear();
        expected = -1;
        stream = 0;
        start = 0;
        span = 1;
    }

    /**
     * With expected at 100, count 150 is accepted (50 ahead) and 151 is rejected. Count 99 wraps
     * to 0xffffff and is dropped as late. When 50 frames are held, only an already stored counter
     * can be replaced.
     */
    synchronized boolean offer(M17Frame.Voice voice, long now) {
        if (expected < 0 || voice.stream != stream) {
            clear();
            stream = voice.stream;
            expected = voice.count;
            start = now + 60;
        }
        int ahead = (voice.count - expected) & 0xffffff;
        if (ahead > 0x7fffff || ahead > 10 * 5)
            return false;
        if (frames.size() >= 10 * 5 && !frames.containsKey(voice.count))
            return false;
        frames.put(voice.count, voice);
        return true;
    }

    synchronized boolean due(long now) {
        return expected >= 0 && now >= start;
    }

    /**
     * A null result means this slot's frame is missing, but the schedule still advances. A slow
     * frame moves two counters and 40 ms, and the span carries over into gaps. For example,
     * expected 10 at start 1060 becomes 12 at 1100.
     */
    synchronized M17Frame.Voice poll(long now) {
        if (!due(now))
            return null;
        M17Frame.Voice voice = frames.remove(expected);
        if (voice != null)
            span = voice.slow ? 2 : 1;
        expected = (expected + span) & 0xffffff;
        start += span * 20L;
        return voice;
    }

    synchronized boolean queued() {
        return !frames.isEmpty();
    }

}
