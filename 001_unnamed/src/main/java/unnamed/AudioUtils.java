package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** PCM helpers for the short sounds RadioSoundPlayer builds itself. */
public final class AudioUtils {
    /** The rate RadioSoundPlayer.playBlip plays at. */
    public static final int SAMPLE_RATE = 22050;
    /** A blip lasts 50 ms. */
    public static final int BLIP_MS = 50;

    /**
     * One blip of a sine tone as 16-bit mono PCM at SAMPLE_RATE, at half full scale, faded in and
     * out over its first and last 5 ms so it starts and ends without a click.
     */
    public static short[] generateTone(int frequencyHz) {
        int count = SAMPLE_RATE * BLIP_MS / 1000;
        int fade = SAMPLE_RATE * 5 / 1000;
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            double envelope = Math.min(1.0, Math.min(i, count - 1 - i) / (double) fade);
            double value = Math.sin(2.0 * Math.PI * frequencyHz * i / SAMPLE_RATE) * 0.5 * envelope;
            samples[i] = (short) Math.round(value * Short.MAX_VALUE);
        }
        return samples;
    }

    /**
     * Waits up to timeoutMs for a playback or receive task to end. True when there is none or it
     * ended (also by failing or being cancelled); false when it is still running or the wait was
     * interrupted.
     */
    public static boolean waitForDrain(Future future, long timeoutMs) {
        if (future == null) {
            return true;
        }
        try {
            future.get(timeoutMs, TimeUnit.MILLISECONDS);
            return true;
        } catch (ExecutionException | CancellationException e) {
            return true;
        } catch (TimeoutException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
