package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DstarFrameTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    static final class Heard implements DcsClient.Listener {
        final LinkedBlockingQueue<DcsFrame.Voice> voice = new LinkedBlockingQueue<>();
        @Override public void voice(DcsFrame.Voice value) { voice.add(value); }
        @Override public void reset() { }
    }

    static DcsFrame.Profile dplus() {
        return new DcsFrame.Profile("N0CALL", "ref048.dstargateway.org", stubs.Stubs.port("dplus"), "REF048", 'B', "Stand-in test");
    }

    @Test
    public void dplusLoginAndVoiceComeBackFromTheReflector() throws Exception {
        Heard heard = new Heard();
        // Without the registration check: its server is the one on port 20001, which another run
        // may hold, and login does not depend on it.
        DcsClient client = new DcsClient(dplus(), heard, false);
        client.start();
        try {
            // The login attempt ends linked, refused or "· reconnecting" (the client's own limit:
            // each phase is resent every 3 s, four times); a window shorter than that failed a
            // login that was only slow on a loaded machine. 60 s only guards against a hang.
            for (int i = 0; i < 1200 && !client.connected && client.wanted && !client.status.endsWith("reconnecting"); i++)
                Thread.sleep(50);
            assertEquals("Linked · REF048 B", client.status);
            byte[] ambe = {1, 2, 3, 4, 5, 6, 7, 8, 9};
            client.audio(4660, 0, ambe, false);
            client.audio(4660, 1, DcsFrame.END, true);
            DcsFrame.Voice first = heard.voice.poll(5, TimeUnit.SECONDS);
            DcsFrame.Voice last = heard.voice.poll(5, TimeUnit.SECONDS);
            assertEquals("N0CALL", first.call);
            assertArrayEquals(ambe, first.audio);
            assertTrue(last.end);
            assertArrayEquals(DcsFrame.END, last.audio);
        } finally {
            client.stop();
        }
    }

    @Test
    public void callsignWithSsidIsRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> new DcsFrame.Profile("N0CALL-9", "xlx.example", 30051, "XLX999", 'A', ""));
    }

    @Test
    public void sessionWithoutTheCodecStopsWithItsOwnMessage() throws Exception {
        DstarVoice voice = new DstarVoice(RuntimeEnvironment.getApplication(), dplus());
        try {
            // The receive thread sets the status, then stops the client.
            BrandMeisterVoiceTest.await(() -> !voice.client.wanted);
            assertTrue(voice.status, voice.status.startsWith("Voice unavailable · "));
            assertFalse(voice.ready);
        } finally {
            voice.close();
        }
    }
}
