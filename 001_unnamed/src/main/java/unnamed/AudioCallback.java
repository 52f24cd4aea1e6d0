/*
 * Receiver contract for PCM buffers, encoded frames with counters, and a stop signal.
 */
package unnamed;

public interface AudioCallback {
    void onPcm(short[] pcm, Counters callInfo);

    void onEncodedFrame(byte[] data, int off, int len, int repeats, short[] prevPcm, Counters ci);

    void stop();
}
