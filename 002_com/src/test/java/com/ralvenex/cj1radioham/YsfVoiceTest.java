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
        for (int i = 0; i < 200 && !client.connected; i++) Thread.sleep(50);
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
}
