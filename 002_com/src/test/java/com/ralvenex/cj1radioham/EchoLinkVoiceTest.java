package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EchoLinkVoiceTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    @Test
    public void signInLinkVoiceRoundTripAndDisconnect() throws Exception {
        stubs.AndroidKeyStore.install();
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes before it returns, so the call and proxy settings are in place when the
        // Profile is built from the context below.
        EchoSettings.prefs(context).edit().putString("call", "N0CALL").putBoolean("proxy", true)
                .putString("proxyHost", "127.0.0.1").putInt("proxyPort", stubs.Stubs.port("echolink")).commit();
        EchoSettings.secret(context, "secret", "echo-pass");
        LinkedBlockingQueue<YsfFrame.Voice> heard = new LinkedBlockingQueue<>();
        EchoClient client = new EchoClient(new EchoSettings.Profile(context), new EchoClient.Listener() {
            @Override public void voice(YsfFrame.Voice frame) { heard.add(frame); }
            @Override public void reset() { }
        });
        client.start();
        // The station list fills only after sign-in, so a non-empty list shows the client got
        // through.
        BrandMeisterVoiceTest.await(() -> client.stations().size() > 0);
        EchoProtocol.Station node = client.stations().get(0);
        assertEquals("*STANDIN*", node.call);
        client.connect(node);
        BrandMeisterVoiceTest.await(() -> client.connected);
        client.begin();
        byte[][] frames = new byte[4][];
        for (int i = 0; i < 4; i++) {
            frames[i] = new byte[33];
            // Each frame carries its own fill byte, 0xD0 to 0xD3, so a lost, swapped or reordered
            // frame fails the comparison below.
            Arrays.fill(frames[i], (byte) (0xD0 + i));
            client.audio(frames[i]);
        }
        for (int i = 0; i < 4; i++) {
            // poll gives null after 5 s, so a frame that never returns fails at back.call rather
            // than hanging the test.
            YsfFrame.Voice back = heard.poll(5, TimeUnit.SECONDS);
            assertEquals("*STANDIN*", back.call);
            assertArrayEquals(frames[i], back.audio);
        }
        client.stop();
        assertEquals("Signed out", client.status);
    }
}
