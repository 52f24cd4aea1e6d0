/*
 * Wraps a speech codec loaded at runtime from the dex file bundled as the raw resource
 * "radio_codec", and calls it through reflection. The first construction copies the resource into
 * the code cache and builds one class loader that all instances share. Each instance then creates
 * its own encoder, decoder and decode state object. A frame is 8 codec bytes for 160 samples, or
 * for 320 samples when dual is set.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class M17Codec {

    /**
     * Created once under the class lock and reused by every instance.
     */
    private static ClassLoader loader;
    private final Object encoder;
    private final Object decoder;
    private final Object info;
    private final Method encode;
    private final Method decode;
    /**
     * Sample count per frame, 160 or 320; encode and decode both check against it.
     */
    private final int samples;

    M17Codec(Context context) throws Exception {
        this(context, false);
    }

    M17Codec(Context context, boolean dual) throws Exception {
        samples = dual ? 320 : 160;
        synchronized (M17Codec.class) {
            if (loader == null) {
                File dex = new File(context.getCodeCacheDir(),
                        "radio-m17-codec2.dex");
                // The resource is copied only when the file is absent, and an existing copy is
                // reused as it is.
                if (!dex.exists()) {
                    try (InputStream input = context.getResources().openRawResource(
                                 context.getResources().getIdentifier("radio_codec",
                                         "raw", context.getPackageName()));
                            FileOutputStream output = new FileOutputStream(dex)) {
                        // Marking the file read-only while the output stream is already open still
                        // lets the copy finish.
                        dex.setReadOnly();
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = input.read(buffer)) > 0)
                            output.write(buffer, 0, count);
                    }
                }
                // Set again in case an earlier copy was left writable, since recent Android
                // versions refuse to load writable dex files.
                dex.setReadOnly();
                loader = new DexClassLoader(dex.getPath(),
                        context.getCodeCacheDir().getPath(), null,
                        context.getClassLoader());
            }
        }
        Class<?> mode = loader.loadClass("di");
        Class<?> codec = loader.loadClass("ho");
        Class<?> api = loader.loadClass("tl0");
        // dual selects the sixth enum constant and single mode the fifth. The chosen constant
        // configures both the encoder and the decoder.
        Object rate = ((Object[]) mode.getMethod("values").invoke(null, (Object[]) null))
                [dual ? 5 : 4];
        encoder = loader.loadClass("wd1").getMethod("a", mode).invoke(null, rate);
        decoder = loader.loadClass("nd1").getMethod("b", mode)
                .invoke(null, rate);
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field field = unsafeType.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        // The state object is created without running a constructor and is passed to every decode
        // call.
        info = unsafeType.getMethod("allocateInstance", Class.class)
                .invoke(unsafe, codec);
        encode = api.getMethod("h", short[].class, byte[].class);
        decode = api.getMethod("f", byte[].class, short[].class, codec);
        // Round-trips one silent frame so that loading or reflection failures surface here, not on
        // the first real audio.
        decode(encode(new short[samples]));
    }

    /**
     * Locked because the encoder object is shared by the instance. A non-zero result from the
     * codec is treated as failure.
     */
    synchronized byte[] encode(short[] speech) throws Exception {
        if (speech.length != samples)
            throw new IOException("M17 requires one Codec2 PCM frame");
        byte[] out = new byte[8];
        if ((int) encode.invoke(encoder, speech, out) != 0)
            throw new IOException("M17 encode failed");
        return out;
    }

    /**
     * Rejects anything other than 8 bytes and returns exactly samples values per frame.
     */
    synchronized short[] decode(byte[] codec2) throws Exception {
        if (codec2.length != 8)
            throw new IOException("M17 requires eight-byte frames");
        short[] audio = new short[samples];
        if ((int) decode.invoke(decoder, codec2, audio, info) != 0)
            throw new IOException("M17 decode failed");
        return audio;
    }

}
