package com.ralvenex.cj1radioham;

import android.content.Context;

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

    P25Codec(Context context) { }

    /** Synchronized so that two threads never use the encoder or decoder at the same time. */
    synchronized byte[] encode(short[] speech) {
        byte[] out = new byte[CodecProfile.V3.codecId];
        encoder.encode(speech, out);
        return out;
    }

    synchronized short[] decode(byte[] frame) {
        short[] audio = new short[CodecProfile.V3.frameSamples];
        decoder.decode(frame, audio, counters);
        return audio;
    }
}
