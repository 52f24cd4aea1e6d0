/*
 * Holds queued PCM chunks, bounded by a total sample count. offer copies each chunk and refuses it
 * whole if it would exceed the limit. poll returns the next run of samples, joined across chunks
 * in order, with offset marking how far into the head chunk earlier polls have read. Every method
 * locks the buffer.
 */
package com.ralvenex.cj1radioham;

import java.util.ArrayDeque;

final class PacketAudioBuffer {
    private final ArrayDeque<short[]> chunks = new ArrayDeque<>();
    private final int limit;
    private int offset, samples;
    PacketAudioBuffer(int limit) { this.limit = limit; }
    synchronized boolean offer(short[] pcm) {
        // With limit 800 and 700 samples queued, a 160-sample chunk is refused entirely, and
        // nothing is stored.
        if (samples + pcm.length > limit) return false;
        if (pcm.length > 0) { chunks.add(pcm.clone()); samples += pcm.length; }
        return true;
    }
    synchronized short[] poll(int wanted) {
        // An empty buffer returns null before wanted is checked.
        if (samples == 0) return null;
        if (wanted < 1) throw new IllegalArgumentException();
        int count = Math.min(wanted, samples);
        short[] out = new short[count];
        int copied = 0;
        while (copied < count) {
            short[] head = chunks.peek();
            // Takes what remains of the head chunk or what is still needed, whichever is smaller,
            // so one poll can span several chunks.
            int take = Math.min(count - copied, head.length - offset);
            System.arraycopy(head, offset, out, copied, take);
            copied += take; offset += take; samples -= take;
            if (offset == head.length) { chunks.remove(); offset = 0; }
        }
        return out;
    }
    synchronized void clear() { chunks.clear(); offset = 0; samples = 0; }
    synchronized int size() { return samples; }
}
