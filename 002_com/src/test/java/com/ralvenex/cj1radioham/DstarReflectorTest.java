package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;

public class DstarReflectorTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    static void linkTalkAndUnlink(DcsFrame.Profile profile) throws Exception {
        LinkedBlockingQueue<DcsFrame.Voice> heard = new LinkedBlockingQueue<>();
        DcsClient client = new DcsClient(profile, new DcsClient.Listener() {
            @Override public void voice(DcsFrame.Voice voice) { heard.add(voice); }
            @Override public void reset() { }
        });
        client.start();
        BrandMeisterVoiceTest.await(() -> client.connected);
        assertFalse(client.listenOnly);
        byte[] ambe = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        client.audio(0x1234, 0, ambe, false);
        DcsFrame.Voice back = heard.poll(5, TimeUnit.SECONDS);
        assertEquals("N0CALL", back.call);
        assertEquals(0x1234, back.stream);
        assertArrayEquals(ambe, back.audio);
        client.stop();
        assertFalse(client.connected);
        assertEquals("Disconnected", client.status);
    }

    // DstarFrameTest shows DPlus; this shows DCS.
    @Test
    public void dcsLinkVoiceRoundTripAndUnlink() throws Exception {
        linkTalkAndUnlink(new DcsFrame.Profile("N0CALL", "127.0.0.1", stubs.Stubs.port("dcs"), "DCS999", 'C', "Stand-in test"));
    }
}
