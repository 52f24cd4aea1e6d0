package com.ralvenex.cj1radioham;

import android.content.Context;

import java.io.IOException;

import unnamed.CodecProfile;
import unnamed.Counters;
import unnamed.FontResourceUtils;
import unnamed.ProfileFactory;
import unnamed.TaggedHolder;

/**
 * YSF DN voice through 001's vocoder, profile V2: 160 samples (20 ms at 8 kHz) to 7 bytes and
 * back.
 */
final class YsfCodec {
    private final TaggedHolder encoder = ProfileFactory.createProfile(CodecProfile.V2);
    private final TaggedHolder decoder = FontResourceUtils.createLoadStrategy(CodecProfile.V2);
    private final Counters counters = new Counters();

    /** Runs one frame of silence through both directions, so a broken codec fails here. */
    YsfCodec(Context context) throws Exception {
        decode(encode(new short[CodecProfile.V2.frameSamples]));
    }

    /** Synchronized so that two threads never use the encoder or decoder at the same time. */
    synchronized byte[] encode(short[] speech) throws Exception {
        byte[] out = new byte[CodecProfile.V2.codecId];
        if (encoder.processFrame(speech, out) != 0)
            throw new IOException("YSF DN encode failed");
        return out;
    }

    synchronized short[] decode(byte[] frame) throws Exception {
        short[] audio = new short[CodecProfile.V2.frameSamples];
        if (decoder.encodeFrame(frame, audio, counters) != 0)
            throw new IOException("YSF DN decode failed");
        return audio;
    }
}
