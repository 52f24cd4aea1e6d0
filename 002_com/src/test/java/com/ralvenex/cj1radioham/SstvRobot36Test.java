/*
 * Checks that SSTV pictures of colour bars survive a round trip from SstvEncoder audio back to
 * pixels. The Robot36 picture is fed in one-second chunks to the app's listening SstvSession,
 * which is polled until its status ends in "received". The Martin picture goes straight into
 * FieldDecoder after a second of noise. Both checks compare sampled pixels per channel within a
 * tolerance.
 */
package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import xdsopl.robot36.FieldDecoder;

@RunWith(RobolectricTestRunner.class)
public class SstvRobot36Test {
    /** Four colour bars, 80 pixels wide. */
    private static int[] bars(int height) {
        // Each row is 320 pixels wide, and column / 80 picks the bar; for example i = 330 is
        // column 10, which falls in bar 0 (red).
        int[] colours = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff};
        int[] pixels = new int[320 * height];
        for (int i = 0; i < pixels.length; i++) pixels[i] = colours[i % 320 / 80];
        return pixels;
    }

    private static short[] pcm(byte[] wave) {
        short[] out = new short[wave.length / 2];
        // The low byte is masked to stay unsigned and the high byte keeps its sign, so the bytes
        // 0x00, 0xFF give -256.
        for (int i = 0; i < out.length; i++) out[i] = (short) ((wave[2 * i] & 255) | (wave[2 * i + 1] << 8));
        return out;
    }

    private static void near(int expected, int actual) {
        // Shifts 0, 8 and 16 check blue, green and red, and alpha is ignored; each channel must
        // differ by under 24, and a failure shows the actual colour in hex.
        for (int shift = 0; shift < 24; shift += 8)
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 24);
    }

    @Test
    public void robot36ImageSentIsReceivedByAutoReceive() throws Exception {
        int[] image = bars(240);
        short[] audio = pcm(SstvEncoder.encode(image, 0));
        SstvSession session = SstvSession.get(RuntimeEnvironment.getApplication());
        session.listening(true);
        // Radio audio arrives in chunks; one second each keeps the decode queue short.
        for (int at = 0; at < audio.length; at += 8000)
            session.receive(Arrays.copyOfRange(audio, at, Math.min(audio.length, at + 8000)));
        // Decoding is CPU work with no limit of its own; the 60 s guard only catches a hang.
        for (int i = 0; i < 1200 && !session.receiveStatus.endsWith("received"); i++) Thread.sleep(50);
        assertEquals("Robot36 · 240/240 lines · received", session.receiveStatus);
        Bitmap received = session.image;
        // Row 120 is sampled at x = 40, 120, 200 and 280, the middle of each of the four bars.
        for (int x = 40; x < 320; x += 80) near(image[120 * 320 + x], received.getPixel(x, 120));
    }

    @Test
    public void martinImageIsDecodedAfterNoise() {
        int[] image = bars(256);
        short[] audio = pcm(SstvEncoder.encode(image, 1));
        float[] samples = new float[8000 + audio.length];
        java.util.Random noise = new java.util.Random(1);
        // The noise is seeded so every run sees the same second of samples before the picture
        // starts.
        for (int i = 0; i < 8000; i++) samples[i] = (float) noise.nextGaussian() * 0.2f;
        // Dividing by 32768 scales the 16-bit samples to about -1 to 1, as FieldDecoder takes
        // floats.
        for (int i = 0; i < audio.length; i++) samples[8000 + i] = audio[i] / 32768f;
        FieldDecoder decoder = new FieldDecoder();
        decoder.process(samples);
        assertEquals("Martin M1", decoder.mode());
        assertEquals(256, decoder.lines());
        // Pixel (200, 200) lies in bar 200 / 80 = 2, the blue one.
        near(image[200 * 320 + 200], decoder.pixels()[200 * 320 + 200]);
    }
}
