/*
 * Reassembles fixed 167-byte audio frames from a byte stream, conditions their samples and hands
 * them to an ActionRouter. Each write appends to a 1336-byte buffer and scans it for a four-byte
 * sync pattern. It decodes 80 little-endian 16-bit samples from every complete frame. Frames that
 * are not silent pass through a DC-removal filter, a smoothing filter and a gain stage. Filter
 * state persists in dcFilter across frames, and unconsumed bytes move to the front of the buffer
 * for the next write.
 */
package unnamed;

public final class FrameSyncDecoder {
    public final ActionRouter sink;
    /**
     * Holds incoming bytes between calls; bufferPosition marks the end of the valid data.
     */
    public final byte[] buffer = new byte[1336];
    public final short[] samples = new short[80];
    public int bufferPosition = 0;
    public boolean ready = false;
    public final OutputState dcFilter = new OutputState(0);

    public FrameSyncDecoder(ActionRouter actionRouter) {
        this.sink = actionRouter;
    }

    public final void write(int length, byte[] data) {
        int syncIndex;
        int end;
        this.ready = false;
        byte[] target = this.buffer;
        int free = target.length - this.bufferPosition;
        // Bytes beyond the free space are dropped, not queued.
        if (length > free) {
            length = free;
        }
        System.arraycopy(data, 0, target, this.bufferPosition, length);
        this.bufferPosition = length + this.bufferPosition;
        int offset = 0;
        while (true) {
            // A frame is considered only once at least 167 bytes lie past the offset; a shorter
            // tail waits for more data.
            int frameEnd = 167 + offset;
            end = this.bufferPosition;
            if (frameEnd <= end) {
                int lastStart = end - 4;
                if (offset <= lastStart) {
                    syncIndex = -1;
                    for (int pos = offset; pos <= lastStart; pos++) {
                        byte[] source = this.buffer;
                        if (source[pos] == -69 && source[pos + 1] == 0 && source[pos + 2] == 0 && source[pos + 3] == -96) {
                            syncIndex = pos;
                            break;
                        }
                    }
                } else {
                    syncIndex = -1;
                }
                // With no sync found, everything buffered is discarded, because offset jumps to
                // the end.
                if (syncIndex < 0) {
                    offset = this.bufferPosition;
                    break;
                }
                // Bytes before the sync are skipped; if the frame starting there is still
                // incomplete, the next pass breaks and keeps it.
                if (syncIndex > offset) {
                    offset = syncIndex;
                }
                int nextOffset = offset + 167;
                if (nextOffset <= this.bufferPosition) {
                    // Samples start 6 bytes into the frame, so 80 samples of 2 bytes fill bytes 6
                    // to 165. The low byte comes first, so bytes 52 and 18 give 18*256+52 = 4660.
                    int sampleStart = offset + 6;
                    for (int index = 0; index < this.samples.length; index++) {
                        int byteOffset = index * 2;
                        this.samples[index] = (short) ((this.buffer[sampleStart + byteOffset] & 255) | (this.buffer[sampleStart + byteOffset + 1] << 8));
                    }
                    // Only frames containing a non-silent sample are filtered and forwarded
                    for (short s : this.samples) {
                        if (s != 0) {
                            if (this.samples.length != 0) {
                                for (int index = 0; index < this.samples.length; index++) {
                                    OutputState outputState = this.dcFilter;
                                    // A leaky average with 0.9999 decay tracks the DC offset,
                                    // which is subtracted from each sample.
                                    float decayed = outputState.dcLevel * 0.9999f;
                                    short[] frame = this.samples;
                                    outputState.dcLevel = decayed + (frame[index] * 1.0E-4f);
                                    frame[index] = (short) (frame[index] - (int) outputState.dcLevel);
                                }
                                for (int index = 0; index < this.samples.length; index++) {
                                    OutputState outputState2 = this.dcFilter;
                                    // One-pole low-pass: each output moves 40% of the way toward
                                    // its input.
                                    outputState2.smoothed += 0.4f * (this.samples[index] - outputState2.smoothed);
                                    this.samples[index] = (short) outputState2.smoothed;
                                }
                            }
                            for (int index = 0; index < this.samples.length; index++) {
                                // Gain of 3.5, clamped to the short range, so 10000 becomes 32767
                                // instead of wrapping.
                                this.samples[index] = (short) RadioUtils.coerceInInt((int) (this.samples[index] * 3.5f), -32768, 32767);
                            }
                            this.sink.apply(this.samples);
                            break;
                        }
                    }
                    offset = nextOffset;
                }
            } else {
                break;
            }
        }
        // Remaining bytes move to the front; for example, offset 177 with end 400 keeps 223 bytes.
        if (offset > 0 && offset < end) {
            byte[] source = this.buffer;
            System.arraycopy(source, offset, source, 0, end - offset);
            this.bufferPosition -= offset;
        } else if (offset >= end) {
            this.bufferPosition = 0;
        }
        // If more than 1002 bytes remain unconsumed, the whole buffer is dropped.
        if (this.bufferPosition > 1336 - 334) {
            this.bufferPosition = 0;
        }
    }
}
