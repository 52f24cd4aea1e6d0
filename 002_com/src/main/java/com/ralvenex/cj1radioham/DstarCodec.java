/*
 * Copies a dex file from the app's raw resources into the code cache once, loads it with one class
 * loader that all instances share, and builds an encoder, a decoder and a parameter object from
 * its classes through reflection. encode turns 160 PCM samples into a nine-byte frame and decode
 * turns such a frame back into 160 samples. Both are synchronized on the instance, and the
 * constructor runs one round trip on silence so that a codec that cannot work fails at
 * construction.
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

/** D-STAR voice codec loaded from a bundled dex resource. */
final class DstarCodec {
    /**
     * Shared by every instance and guarded by the class lock, so the dex is copied and loaded at
     * most once per process after a success.
     */
    private static ClassLoader loader;
    private final Object encoder;
    private final Object decoder;
    private final Object info;
    private final Method encode;
    private final Method decode;

    DstarCodec(Context context) throws Exception {
        ClassLoader c;
        synchronized (DstarCodec.class) {
            if (loader == null) {
                File jar = new File(context.getCodeCacheDir(), "radio-dstar-v0.dex");
                // An existing file is reused as it is; the copy goes to a temporary name first and
                // is then renamed, so a half-written file never sits under the final name.
                if (!jar.exists()) {
                    File tmp = new File(jar.getPath() + ".tmp");
                    // Removes a temporary copy left behind by an earlier attempt that was cut
                    // short.
                    tmp.delete();
                    try (InputStream input = context.getResources().openRawResource(
                            context.getResources().getIdentifier("radio_codec", "raw", context.getPackageName()));
                         FileOutputStream output = new FileOutputStream(tmp)) {
                        // Marking the file read-only does not affect the output stream, which was
                        // opened before, so the copy still completes.
                        tmp.setReadOnly();
                        byte[] bytes = new byte[8192]; int got;
                        while ((got = input.read(bytes)) > 0) output.write(bytes, 0, got);
                    }
                    // When the rename fails the loader stays null, so the next construction tries
                    // the whole copy again.
                    if (!tmp.renameTo(jar)) throw new IOException("Could not install D-STAR codec");
                }
                // Recent Android releases refuse to load dex files that are writable, so a file
                // that already exists is made read-only as well.
                jar.setReadOnly();
                loader = new DexClassLoader(jar.getPath(), context.getCodeCacheDir().getPath(), null,
                        context.getClassLoader());
            }
            c = loader;
        }
        Class<?> rate = c.loadClass("di");
        Class<?> params = c.loadClass("ho");
        Class<?> codec = c.loadClass("tl0");
        // The first constant from values() is passed as the mode to both factory calls, so the
        // encoder and decoder use the same setting.
        Object mode = ((Object[]) rate.getMethod("values").invoke(null))[0];
        encoder = c.loadClass("wd1").getMethod("a", rate).invoke(null, mode);
        decoder = c.loadClass("nd1").getMethod("b", rate).invoke(null, mode);
        // The info object is allocated without running any constructor.
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field unsafeInstance = unsafe.getDeclaredField("theUnsafe"); unsafeInstance.setAccessible(true);
        // allocateInstance leaves every field of the parameter object at its default of zero or
        // null.
        info = unsafe.getMethod("allocateInstance", Class.class).invoke(unsafeInstance.get(null), params);
        this.encode = codec.getMethod("h", short[].class, byte[].class);
        this.decode = codec.getMethod("f", byte[].class, short[].class, params);
        decode(encode(new short[160]));
    }

    synchronized byte[] encode(short[] audio) throws Exception {
        if (audio.length != 160) throw new IOException("D-STAR requires 160 PCM samples");
        byte[] out = new byte[9];
        // Any non-zero return from the reflective call is treated as a failure; out is only
        // returned after a zero result.
        if ((Integer) encode.invoke(encoder, audio, out) != 0) throw new IOException("D-STAR encode failed");
        return out;
    }

    synchronized short[] decode(byte[] frame) throws Exception {
        if (frame.length != 9) throw new IOException("D-STAR requires nine-byte frames");
        short[] out = new short[160];
        if ((Integer) decode.invoke(decoder, frame, out, info) != 0) throw new IOException("D-STAR decode failed");
        return out;
    }
}
