/*
 * Contract that turns a frame of short values into bytes written to a caller-supplied array, plus
 * a reset.
 */
package unnamed;

public interface FrameProcessor {
    void process(short[] input, byte[] output);

    void reset();
}
