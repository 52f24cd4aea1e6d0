package com.ralvenex.cj1radioham.hardware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RadioEngineTest {
    private static final class Recorder implements RadioEngine.Listener {
        final List<String> states = new CopyOnWriteArrayList<>();
        final CountDownLatch callEnded = new CountDownLatch(1);
        @Override public void state(String value) { states.add(value); }
        @Override public void receiving(boolean active, boolean digital) { if (!active) callEnded.countDown(); }
        @Override public void smsEvent(int value) { }
        @Override public void log(String value) { }
        @Override public void caller(RadioProtocol.CallerData value) { }
        @Override public void callAlert(int id) { }
        @Override public void callAlertTxEnded() { }
        @Override public int transmitChirp() { return 0; }
    }

    @Test
    public void transmittedAudioComesBackAsReceivedAudio() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder listener = new Recorder();
        // The engine paces itself by SystemClock, which Robolectric only moves when told to:
        // it follows the wall clock here.
        Thread clock = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
                try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        });
        clock.start();
        short[] heard = new short[2400];
        int[] count = new int[1];
        try (RadioEngine engine = new RadioEngine(context.getFilesDir(), listener)) {
            engine.connect();
            engine.tune(false, 145_500_000L, 145_500_000L, 1, 1, 0, 1, 5, 3);
            engine.analogAudio = samples -> {
                synchronized (heard) {
                    int n = Math.min(samples.length, heard.length - count[0]);
                    System.arraycopy(samples, 0, heard, count[0], n);
                    count[0] += n;
                }
            };
            byte[] pcm = new byte[heard.length * 2];
            short[] sent = new short[heard.length];
            for (int i = 0; i < sent.length; i++) {
                sent[i] = (short) (9000 * Math.sin(2 * Math.PI * 1000 * i / 8000));
                pcm[2 * i] = (byte) sent[i];
                pcm[2 * i + 1] = (byte) (sent[i] >> 8);
            }
            engine.transmitPcm(pcm, () -> true, percent -> { });
            // Bring-up alone may take the engine's own 1 s settle, 5 s module search and 2 s firmware
            // read; the 60 s guard only catches a hang.
            assertTrue("the module played the call back", listener.callEnded.await(60, TimeUnit.SECONDS));
            // The call's end comes on the control port; its last voice records may still be in the
            // voice port's reader.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                synchronized (heard) { if (count[0] == heard.length) break; }
                Thread.sleep(20);
            }
            synchronized (heard) { assertArrayEquals(sent, heard); }
            assertTrue(listener.states.toString(), listener.states.contains("Radio ready") && listener.states.contains("Receiving"));
        } finally {
            clock.interrupt();
        }
    }

    @Test
    public void secondEngineIsRefusedWhileTheFirstOwnsTheRadio() throws Exception {
        File appData = RuntimeEnvironment.getApplication().getFilesDir();
        try (RadioEngine owner = new RadioEngine(appData, new Recorder())) {
            IOException refused = assertThrows(IOException.class, () -> new RadioEngine(appData, new Recorder()));
            assertEquals("Radio ownership unavailable", refused.getMessage());
        }
        new RadioEngine(appData, new Recorder()).close();
    }
}
