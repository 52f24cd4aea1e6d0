package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;

public class YsfVoiceTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    static final class Heard implements YsfClient.Listener {
        final LinkedBlockingQueue<YsfFrame.Voice> voice = new LinkedBlockingQueue<>();
        @Override public void activity(boolean brief) { }
        @Override public void voice(YsfFrame.Voice value) { voice.add(value); }
        @Override public void reset() { }
    }

    static void await(YsfClient client) throws InterruptedException {
        // Ends linked, refused, or on the client's own limit (an unanswered poll fails the link at 20 s: "· reconnecting");
        // the 60 s guard only catches a hang.
        for (int i = 0; i < 1200 && !client.connected && client.wanted && !client.status.endsWith("reconnecting"); i++)
            Thread.sleep(50);
        assertTrue(client.status, client.connected);
    }

    @Test
    public void dnFramesSentComeBackFromTheReflector() throws Exception {
        Heard heard = new Heard();
        YsfClient client = new YsfClient(new YsfFrame.Profile("N0CALL", "ysf.reflector.example",
                stubs.Stubs.port("ysf"), "54634"), heard);
        client.start();
        try {
            await(client);
            assertEquals("STAND-IN", client.notice);
            // Seven codec frames: one full YSFD frame of five, and two padded by the end with silence.
            Random random = new Random(7);
            byte[][] sent = new byte[7][7];
            client.begin();
            for (byte[] frame : sent) {
                random.nextBytes(frame);
                frame[6] &= (byte) 0x80; // DN carries 49 bits of each 56
                client.audio(frame);
            }
            client.end(new byte[7]);
            int stream = -1, count = -1;
            for (int i = 0; i < 10; i++) {
                YsfFrame.Voice v = heard.voice.poll(5, TimeUnit.SECONDS);
                assertEquals("N0CALL", v.call);
                if (i == 0) { stream = v.stream; count = v.count; }
                assertEquals(stream, v.stream);
                assertEquals(count + i, v.count);
                assertArrayEquals(i < 7 ? sent[i] : new byte[7], v.audio);
            }
            YsfFrame.Voice end = heard.voice.poll(5, TimeUnit.SECONDS);
            assertTrue(end.end);
            assertEquals(stream, end.stream);
        } finally {
            client.stop();
        }
    }

    /** The same round trip on a P25 reflector: a cycle of 18 IMBE records and the end block. */
    @Test
    public void imbeRecordsSentComeBackFromTheP25Reflector() throws Exception {
        LinkedBlockingQueue<P25Frame.Voice> heard = new LinkedBlockingQueue<>();
        P25Client client = new P25Client(new P25Frame.Profile("N0CALL", "127.0.0.1",
                stubs.Stubs.port("p25"), 3100001, 91), new P25Client.Listener() {
            @Override public void activity(boolean brief) { }
            @Override public void voice(P25Frame.Voice value) { heard.add(value); }
            @Override public void reset() { }
        });
        client.start();
        try {
            // Ends linked or on the client's own limit (an unanswered poll fails the link at 20 s), as await does.
            for (int i = 0; i < 1200 && !client.connected && client.wanted && !client.status.endsWith("reconnecting"); i++)
                Thread.sleep(50);
            assertTrue(client.status, client.connected);
            // PCM in: a 440 Hz tone through P25Codec (001's vocoder, profile V3), frame by frame.
            P25Codec codec = new P25Codec(org.robolectric.RuntimeEnvironment.getApplication());
            byte[][] sent = new byte[18][];
            client.begin();
            for (int i = 0; i < sent.length; i++) {
                short[] pcm = new short[160];
                for (int n = 0; n < pcm.length; n++) pcm[n] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i * 160 + n) / 8000.0));
                client.audio(sent[i] = codec.encode(pcm));
            }
            client.end(new byte[11]);
            // 001's record tables (P25Records) hold no layout for seven of the 18 records: those go out empty.
            for (int slot = 0; slot < 18; slot++) {
                if (unnamed.P25Records.TEMPLATES[slot].length == 0) continue;
                P25Frame.Voice v = heard.poll(5, TimeUnit.SECONDS);
                assertEquals(3100001, v.source);
                assertEquals(91, v.target);
                assertArrayEquals(sent[slot], v.audio);
                long energy = 0;
                for (short sample : codec.decode(v.audio)) energy += sample * sample;
                assertTrue("PCM out, slot " + slot, energy > 0);
            }
            assertTrue(heard.poll(5, TimeUnit.SECONDS).end);
        } finally {
            client.stop();
        }
    }
}
