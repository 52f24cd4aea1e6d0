package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.CodecProfile;
import unnamed.CodecTables;
import unnamed.ProfileFactory;

/**
 * 001's vocoder as 002's DMR codec uses it. Its tables are shape-only (README, RateTable:
 * no pitch code has a bin count), so no frame encodes or decodes; what runs is the failure path:
 * the encoder resets and hands out its profile's fill frame with -2, and the codec refuses at its
 * self-test with its own message, before a session sends anything.
 */
@RunWith(RobolectricTestRunner.class)
public class VocoderVoiceTest {
    @Test
    public void encoderFailureFillsTheFrameAndTheCodecsRefuse() {
        short[] pcm = new short[160];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        byte[] frame = new byte[CodecProfile.V2.codecId];
        assertEquals(-2, ProfileFactory.createProfile(CodecProfile.V2).processFrame(pcm, frame));
        assertArrayEquals(CodecTables.tableC, frame);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("DMR encode failed", assertThrows(IOException.class, () -> new DmrCodec(context)).getMessage());
    }
}
