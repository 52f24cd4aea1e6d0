/*
 * Connects an M17Client to a reflector at the port stubs.Stubs reports for m17, sends three short
 * Codec2 frames and checks they come back through the listener in order. Heard queues each
 * received Voice so the test thread can wait on it. await polls the client's public flags until
 * the link settles. The test then calls begin, audio for each frame and end before reading the
 * echoes.
 */
package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class M17VoiceTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    /**
     * Keeps only voice callbacks; a LinkedBlockingQueue lets the client's thread add while the
     * test thread blocks in poll.
     */
    static final class Heard implements M17Client.Listener {
        final LinkedBlockingQueue<M17Frame.Voice> voice = new LinkedBlockingQueue<>();
        @Override public void activity(boolean brief) { }
        @Override public void voice(M17Frame.Voice value) { voice.add(value); }
        @Override public void reset() { }
    }

    static M17Frame.Profile profile() {
        return new M17Frame.Profile("N0CALL", "m17.openquad.net", stubs.Stubs.port("m17"), "M17-STB", 'C');
    }

    /**
     * Each pass sleeps 50 ms, so 1200 passes bound the wait at 60 s; the loop also stops as soon
     * as wanted turns false. The assert carries the client's status, so a refused link fails with
     * its reason.
     */
    static void await(M17Client client) throws InterruptedException {
        // Ends linked, refused, or on the client's own limit (an unanswered CONN fails the link at 20 s: "· reconnecting");
        // the 60 s guard only catches a hang.
        for (int i = 0; i < 1200 && !client.connected && client.wanted && !client.status.endsWith("reconnecting"); i++)
            Thread.sleep(50);
        assertTrue(client.status, client.connected);
    }

    @Test
    public void codec2FramesSentComeBackFromTheReflector() throws Exception {
        Heard heard = new Heard();
        M17Client client = new M17Client(profile(), heard);
        client.start();
        try {
            await(client);
            byte[][] sent = new byte[3][8];
            // Frame i is eight bytes of value i + 1, so frames 1, 2 and 3 differ and a swapped or
            // repeated frame shows in the array checks.
            for (int i = 0; i < sent.length; i++) java.util.Arrays.fill(sent[i], (byte) (i + 1));
            client.begin();
            for (byte[] frame : sent) client.audio(frame);
            // The odd third frame goes out with the end, paired with silence.
            client.end(new byte[8]);
            // poll returns null after 5 s with nothing heard, so a missing echo fails as a
            // NullPointerException on the field reads below.
            M17Frame.Voice first = heard.voice.poll(5, TimeUnit.SECONDS);
            M17Frame.Voice second = heard.voice.poll(5, TimeUnit.SECONDS);
            M17Frame.Voice last = heard.voice.poll(5, TimeUnit.SECONDS);
            assertEquals("N0CALL", first.call);
            assertArrayEquals(sent[0], first.audio);
            assertArrayEquals(sent[1], second.audio);
            // Consecutive counts and one stream id tie the three echoes to a single transmission.
            assertEquals(first.count + 1, second.count);
            assertFalse(second.end);
            assertTrue(last.end);
            assertEquals(first.stream, last.stream);
            assertArrayEquals(sent[2], last.audio);
        } finally {
            client.stop();
        }
    }
}
