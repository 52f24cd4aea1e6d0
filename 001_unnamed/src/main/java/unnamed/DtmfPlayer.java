/*
 * Synthesises DTMF keypad tones as 16-bit PCM at 8 kHz and either plays them through a local
 * AudioTrack or passes them to a caller's buffer callback in fixed 80-sample chunks. Each key
 * becomes a 200 ms tone mixed from a row and a column frequency, followed by 100 ms of silence.
 * Every playback carries a generation number, and each step compares it with the shared
 * AtomicInteger, so changing that counter stops any playback in progress at the next chunk
 * boundary. play drives the sequence, toneSamples builds the samples for one key, and writeChunk
 * routes them to the chosen output.
 */
package unnamed;

import android.media.AudioTrack;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public final class DtmfPlayer {
    /**
     * At 8000 samples per second, 1600 samples last 200 ms, 800 last 100 ms and 80 last 10 ms.
     * Tone and gap lengths are exact multiples of the chunk size, so chunks never come out short
     * for these buffers.
     */
    private static final int sampleRate = 8000;
    private static final int toneSamples = 1600;
    private static final int gapSamples = 800;
    private static final int writeChunkSamples = 80;
    private static final double amplitude = 12000.0;
    public static final Map keyPairs;
    public static final Set keys;
    public static final int[] lowTones;
    public static final int[] highTones;
    /**
     * A single static executor shared by every player; play itself does not use it, so callers
     * submit work to it.
     */
    public static final ExecutorService playbackExecutor;
    public final Task playerFactory;
    public final Transform sleeper;
    /**
     * A playback counts as current only while this counter still equals the generation it was
     * started with; any change makes every later isCurrent check fail.
     */
    public final AtomicInteger generation;

    static {
        // keypad character -> (row, column) in the DTMF frequency grid
        Pair2 pos1 = new Pair2(Integer.valueOf(0), Integer.valueOf(0));
        Pair2 pos2 = new Pair2(Integer.valueOf(0), Integer.valueOf(1));
        Pair2 pos3 = new Pair2(Integer.valueOf(0), Integer.valueOf(2));
        Pair2 posA = new Pair2(Integer.valueOf(0), Integer.valueOf(3));
        Pair2 pos4 = new Pair2(Integer.valueOf(1), Integer.valueOf(0));
        Pair2 pos5 = new Pair2(Integer.valueOf(1), Integer.valueOf(1));
        Pair2 pos6 = new Pair2(Integer.valueOf(1), Integer.valueOf(2));
        Pair2 posB = new Pair2(Integer.valueOf(1), Integer.valueOf(3));
        Pair2 pos7 = new Pair2(Integer.valueOf(2), Integer.valueOf(0));
        Pair2 pos8 = new Pair2(Integer.valueOf(2), Integer.valueOf(1));
        Pair2 pos9 = new Pair2(Integer.valueOf(2), Integer.valueOf(2));
        Pair2 posC = new Pair2(Integer.valueOf(2), Integer.valueOf(3));
        Pair2 posStar = new Pair2(Integer.valueOf(3), Integer.valueOf(0));
        Pair2 pos0 = new Pair2(Integer.valueOf(3), Integer.valueOf(1));
        Pair2 posHash = new Pair2(Integer.valueOf(3), Integer.valueOf(2));
        Pair2 posD = new Pair2(Integer.valueOf(3), Integer.valueOf(3));
        Pair2[] entries = new Pair2[16];
        entries[0] = new Pair2(Character.valueOf('1'), pos1);
        entries[1] = new Pair2(Character.valueOf('2'), pos2);
        entries[2] = new Pair2(Character.valueOf('3'), pos3);
        entries[3] = new Pair2(Character.valueOf('A'), posA);
        entries[4] = new Pair2(Character.valueOf('4'), pos4);
        entries[5] = new Pair2(Character.valueOf('5'), pos5);
        entries[6] = new Pair2(Character.valueOf('6'), pos6);
        entries[7] = new Pair2(Character.valueOf('B'), posB);
        entries[8] = new Pair2(Character.valueOf('7'), pos7);
        entries[9] = new Pair2(Character.valueOf('8'), pos8);
        entries[10] = new Pair2(Character.valueOf('9'), pos9);
        entries[11] = new Pair2(Character.valueOf('C'), posC);
        entries[12] = new Pair2(Character.valueOf('*'), posStar);
        entries[13] = new Pair2(Character.valueOf('0'), pos0);
        entries[14] = new Pair2(Character.valueOf('#'), posHash);
        entries[15] = new Pair2(Character.valueOf('D'), posD);
        // A key's row selects the low frequency and its column selects the high one, giving the
        // standard four-by-four DTMF grid.
        lowTones = new int[]{697, 770, 852, 941};
        highTones = new int[]{1209, 1336, 1477, 1633};
        keyPairs = MapUtils.mapOfPairs(entries);
        keys = keyPairs.keySet();
        playbackExecutor = ExecutorFactory.create("dtmf-playback");
    }

    /**
     * The key is upper-cased first, so 'a' through 'd' map like 'A' through 'D'; any character
     * outside the sixteen keys returns null. For example, '5' sits at row 1, column 1, so it mixes
     * 770 Hz with 1336 Hz.
     */
    public static short[] toneSamples(char key) {
        Character upperKey = Character.valueOf(Character.toUpperCase(key));
        Pair2 position = (Pair2) keyPairs.get(upperKey);
        if (position == null) {
            return null;
        }
        int row = ((Number) position.first).intValue();
        int column = ((Number) position.second).intValue();
        int low = lowTones[row];
        int high = highTones[column];
        short[] samples = new short[toneSamples];

        for (int index = 0; index < toneSamples; ++index) {
            double t = (double) index / (double) sampleRate;
            // The constant is 2π and t is the time in seconds. Each sine lies in [-1, 1], so their
            // sum lies in [-2, 2], and scaling by 12000/2 keeps every sample within ±12000, well
            // inside the short range.
            double value = (Math.sin(6.283185307179586D * (double) high * t) + Math.sin((double) low * 6.283185307179586D * t)) * amplitude / 2.0;
            // The double-to-int cast drops the fractional part toward zero before narrowing to
            // short.
            samples[index] = (short) ((int) value);
        }

        return samples;
    }

    public final boolean isCurrent(int generation) {
        return this.generation.get() == generation;
    }

    /**
     * When onBuffer is null, a local AudioTrack is created and started; otherwise no track exists
     * and every sample goes through onBuffer. The finally block runs even after the early return,
     * but onComplete fires only if the generation is still current.
     */
    public final void play(int generation, String text, Transform onTone, Task onComplete, Transform onBuffer) {
        PlaybackBuffer player = null;
        try {
            if (!this.isCurrent(generation)) {
                return;
            }
            if (onBuffer == null) {
                player = (PlaybackBuffer) this.playerFactory.call();
                player.track.play();
            }

            // A new short array is all zeros, so the gap buffer is 100 ms of silence written after
            // each tone.
            short[] gapBuffer = new short[gapSamples];
            short[] writeBuffer = new short[writeChunkSamples];
            int length = text.length();
            int writtenFrames = 0;

            for (int index = 0; index < length; ++index) {
                char key = text.charAt(index);
                if (!this.isCurrent(generation)) {
                    break;
                }

                // onTone is called for every character, including ones that toneSamples then
                // rejects.
                onTone.apply(Character.valueOf(key));
                short[] tone = toneSamples(key);
                // An unknown character produces no tone and no gap and adds nothing to
                // writtenFrames.
                if (tone == null) {
                    continue;
                } else if (!this.writeChunk(generation, tone, onBuffer, writeBuffer, player)) {
                    break;
                } else if (!this.writeChunk(generation, gapBuffer, onBuffer, writeBuffer, player)) {
                    break;
                }
                // Each recognised key adds 1600 + 800 = 2400 frames, the count the drain step uses
                // later.
                writtenFrames += tone.length + gapSamples;
            }

            if (player != null) {
                AudioTrack audioTrack = player.track;
                if (this.isCurrent(generation)) {
                    int playbackHead = audioTrack.getPlaybackHeadPosition();
                    int remainingFrames = audioTrack.getBufferCapacityInFrames();
                    // The frames still queued are the written count minus the playback head,
                    // capped at the track's buffer capacity. For example, 3 keys write 7200
                    // frames; with the head at 2000 and a capacity of 4000, the pending 5200 is
                    // capped to 4000, giving 4000 × 1000 / 8000 + 200 = 700 ms. A negative
                    // remainder is treated as 0, which leaves only the 200 ms margin.
                    int pendingFrames = writtenFrames - playbackHead;
                    if (pendingFrames <= remainingFrames) {
                        remainingFrames = pendingFrames;
                    }

                    // wait for the still queued frames (at most one buffer) to play out
                    long drainMs = (long) (remainingFrames >= 0 ? remainingFrames : 0) * 1000L / (long) sampleRate + 200L;
                    // stop() on a streaming AudioTrack lets the data already written finish
                    // playing, so the loop below waits out that time before the finally block
                    // releases the track.
                    audioTrack.stop();

                    // The wait polls every 10 ms and ends early as soon as the generation changes.
                    for (long elapsed = 0L; elapsed < drainMs && this.isCurrent(generation); elapsed += 10L) {
                        this.sleeper.apply(Long.valueOf(10L));
                    }
                }
            }
        } finally {
            // The track is released on every exit path, including after an exception, and any
            // error from release is ignored, so a failing release never hides the original
            // outcome.
            if (player != null) {
                try {
                    player.track.release();
                } catch (Exception ignored) {
                }
            }

            // A playback that was superseded does not report completion; only the one still
            // current calls onComplete.
            if (this.isCurrent(generation)) {
                onComplete.call();
            }
        }
    }

    /**
     * Walks the samples in slices of at most 80 and returns false if the generation changes
     * between slices or if there is no output, which makes play stop writing further keys.
     */
    public final boolean writeChunk(int generation, short[] samples, Transform onBuffer, short[] writeBuffer, PlaybackBuffer player) {
        int count;
        for (int sampleStart = 0; sampleStart < samples.length; sampleStart += count) {
            if (!this.isCurrent(generation)) {
                return false;
            }

            count = Math.min(writeChunkSamples, samples.length - sampleStart);
            if (onBuffer != null) {
                // The same writeBuffer is reused for every slice, so onBuffer sees its contents
                // replaced on the next call. A short final slice is zero-padded so that onBuffer
                // always receives 80 samples.
                System.arraycopy(samples, sampleStart, writeBuffer, 0, count);
                if (count < writeChunkSamples) {
                    Arrays.fill(writeBuffer, count, writeBuffer.length, (short) 0);
                }

                onBuffer.apply(writeBuffer);
            } else {
                if (player == null) {
                    Logger.log('E', "UR-AUDIO", "DTMF local playback needs an output");
                    return false;
                }

                // Local output writes the slice straight from the source array, so the track gets
                // exactly count samples with no padding.
                player.track.write(samples, sampleStart, count);
            }
        }

        return true;
    }

    public DtmfPlayer() {
        this.playerFactory = new BackgroundInitializer((byte) 14);
        this.sleeper = SleepAction.sleep;
        this.generation = new AtomicInteger();
    }
}
