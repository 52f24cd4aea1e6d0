package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PCM in, frames on the wire through the reflector stand-ins, PCM out, through 001's vocoder. */
@RunWith(RobolectricTestRunner.class)
public class VocoderVoiceTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    /** 20 ms of a 440 Hz tone at 8 kHz. */
    private static short[] tone(int frame) {
        short[] pcm = new short[160];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame * 160 + i) / 8000.0));
        return pcm;
    }

    private static long energy(short[] pcm) {
        long sum = 0;
        for (short s : pcm) sum += (long) s * s;
        return sum / pcm.length;
    }

    @Test
    public void dmrVoiceCrossesTheMasterAndDecodes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DmrCodec codec = new DmrCodec(context);
        BrandMeisterClient client = new BrandMeisterClient();
        LinkedBlockingQueue<byte[]> heard = new LinkedBlockingQueue<>();
        client.audio = heard::add;
        client.start(new BrandMeisterClient.Profile(IpSettings.HOSTS[0], stubs.Stubs.port("homebrew"),
                "N0CALL", 3100001, 1, "passw0rd"));
        try {
            for (int i = 0; i < 200 && !client.connected; i++) Thread.sleep(50);
            assertTrue(client.state, client.connected);
            int[] embedded = codec.embedded(3100001, 91, 1);
            // Six bursts of three frames: one superframe, 360 ms.
            byte[][] sent = new byte[6][];
            for (int part = 0; part < 6; part++) {
                byte[] frame = new byte[27];
                for (int i = 0; i < 3; i++) System.arraycopy(codec.encode(tone(part * 3 + i)), 0, frame, i * 9, 9);
                sent[part] = frame;
                client.voice(DmrCodec.packet(part, 3100001, 91, client.profile.peer(), 1, part == 0 ? 16 : part, 7,
                        codec.voice(frame, part, embedded)));
            }
            long loud = 0;
            for (int part = 0; part < 6; part++) {
                byte[] packet = heard.poll(5, TimeUnit.SECONDS);
                byte[] frames = DmrCodec.ambe(packet);
                assertArrayEquals(sent[part], frames);
                for (int i = 0; i < 3; i++) loud += energy(codec.decode(java.util.Arrays.copyOfRange(frames, i * 9, i * 9 + 9)));
            }
            assertTrue(loud > 0);
        } finally {
            client.stop();
        }
    }

    @Test
    public void ysfVoiceCrossesTheReflectorAndDecodes() throws Exception {
        YsfCodec codec = new YsfCodec(RuntimeEnvironment.getApplication());
        YsfVoiceTest.Heard heard = new YsfVoiceTest.Heard();
        YsfClient client = new YsfClient(new YsfFrame.Profile("N0CALL", "ysf.reflector.example",
                stubs.Stubs.port("ysf"), "54634"), heard);
        client.start();
        try {
            YsfVoiceTest.await(client);
            client.begin();
            for (int frame = 0; frame < 10; frame++) client.audio(codec.encode(tone(frame)));
            client.end(codec.encode(new short[160]));
            long loud = 0;
            for (int frame = 0; frame < 10; frame++) {
                YsfFrame.Voice voice = heard.voice.poll(5, TimeUnit.SECONDS);
                short[] pcm = codec.decode(voice.audio);
                assertEquals(160, pcm.length);
                loud += energy(pcm);
            }
            assertTrue(loud > 0);
        } finally {
            client.stop();
        }
    }
}
