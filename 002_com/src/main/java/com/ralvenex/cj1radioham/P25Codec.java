package com.ralvenex.cj1radioham;

import android.content.Context;

import java.io.IOException;

import unnamed.CodecProfile;
import unnamed.Counters;
import unnamed.FontResourceUtils;
import unnamed.ProfileFactory;
import unnamed.TaggedHolder;

/**
 * P25 voice through 001's vocoder, profile V3: 160 samples (20 ms at 8 kHz) to 11 bytes and
 * back.
 */
final class P25Codec {
    private final TaggedHolder encoder = ProfileFactory.createProfile(CodecProfile.V3);
    private final TaggedHolder decoder = FontResourceUtils.createLoadStrategy(CodecProfile.V3);
    private final Counters counters = new Counters();

    /** Runs one frame of silence through both directions, so a broken codec fails here. */
    P25Codec(Context context) throws Exception {
        decode(encode(new short[CodecProfile.V3.frameSamples]));
    }

    /** Synchronized so that two threads never use the encoder or decoder at the same time. */
    synchronized byte[] encode(short[] speech) throws Exception {
        byte[] out = new byte[CodecProfile.V3.codecId];
        if (encoder.processFrame(speech, out) != 0)
            throw new IOException("P25 encode failed");
        return out;
    }

    synchronized short[] decode(byte[] frame) throws Exception {
        short[] audio = new short[CodecProfile.V3.frameSamples];
        if (decoder.encodeFrame(frame, audio, counters) != 0)
            throw new IOException("P25 decode failed");
        return audio;
    }
}
