/*
 * Reassembles 167-byte audio records from a byte stream and decodes 80 signed 16-bit samples from
 * each. Silent records, with every sample zero, reach only the raw sink when one is given. Other
 * records pass through DC removal and smoothing before reaching the output sink, and that filter
 * state carries across calls.
 */
package com.ralvenex.cj1radioham.hardware;

import java.util.Arrays;

public final class RadioAudio {
    public interface Sink { void samples(short[] value); }
    private byte[] pending = new byte[0];
    private float dc;
    private float low;
    public long records;
    public long discarded;

    public void feed(byte[] data, int length, Sink output) { feed(data, length, null, output); }

    public void feed(byte[] data, int length, Sink raw, Sink output) {
        if (length < 0 || length > data.length) throw new IllegalArgumentException("Read length");
        // Bytes left over from the previous call go first, so a record split across reads is
        // joined.
        byte[] input = Arrays.copyOf(pending, pending.length + length);
        System.arraycopy(data, 0, input, pending.length, length);
        int offset = 0;
        // An incomplete record at the end is kept for the next read.
        while (input.length - offset >= 167) {
            // The header is BB 00 00 A0. Each mismatch skips one byte and counts it in discarded.
            if (input[offset] != (byte) 0xbb || input[offset + 1] != 0 || input[offset + 2] != 0 || input[offset + 3] != (byte) 0xa0) {
                offset++;
                discarded++;
                continue;
            }
            short[] samples = new short[80];
            boolean active = false;
            for (int i = 0; i < samples.length; i++) {
                int index = offset + 6 + i * 2;
                // Low byte first, and the sign-extended high byte makes the value signed. For
                // example, bytes 0x34 0xFF give -204.
                samples[i] = (short) ((input[index] & 0xff) | (input[index + 1] << 8));
                if (samples[i] != 0) active = true;
            }
            // Raw gets a copy because samples is filtered in place next.
            if (raw != null) raw.samples(samples.clone());
            if (active) {
                // Remove the DC offset, then smooth and amplify the level.
                for (int i = 0; i < samples.length; i++) { dc = dc * .9999f + samples[i] * .0001f; samples[i] -= (int) dc; }
                // Low moves 40% of the way toward each sample, and the result is scaled by 3.5 and
                // clamped to 16-bit range.
                for (int i = 0; i < samples.length; i++) { low += (samples[i] - low) * .4f; samples[i] = (short) Math.max(-32768, Math.min(32767, low * 3.5f)); }
                output.samples(samples);
            }
            offset += 167;
            records++;
        }
        pending = Arrays.copyOfRange(input, offset, input.length);
    }
}
