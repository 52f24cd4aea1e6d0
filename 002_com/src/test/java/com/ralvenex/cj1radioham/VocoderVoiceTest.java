package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.CodecProfile;
import unnamed.CodecTables;
import unnamed.ProfileFactory;

/**
 * 001's vocoder as 002's DMR and YSF codecs use it. Some of its tables are absent (README, RateTable:
 * no pitch code has a bin count), so no frame encodes or decodes; what runs is the failure path:
 * the encoder resets and hands out its profile's fill frame with -2. The codecs' refusal at their
 * self-test runs from MainActivity (MainActivityTest's YSF, RadioPartsTest's BrandMeister).
 */
@RunWith(RobolectricTestRunner.class)
public class VocoderVoiceTest {
    @Test
    public void encoderFailureHandsOutTheFillFrame() {
        short[] pcm = new short[160];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        byte[] frame = new byte[CodecProfile.V2.codecId];
        assertEquals(-2, ProfileFactory.createProfile(CodecProfile.V2).processFrame(pcm, frame));
        assertArrayEquals(CodecTables.tableC, frame);
    }
}
