/*
 * Runs MdcCodec through an encode-then-decode round trip and through a refused oversize block.
 * Both tests point nativeLibraryDir at java.library.path before constructing the codec so it finds
 * its helpers there, and try-with-resources closes it.
 */
package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MdcCodecTest {
    @Test
    public void startIdSentIsDecoded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The helper executables are built into the folder the tests give as java.library.path.
        context.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        List<int[]> heard = new ArrayList<>();
        try (MdcCodec codec = new MdcCodec(context)) {
            codec.reset();
            byte[] burst = codec.encode(0x1234, false);
            // The burst as the radio hears it: silence before and after, in 2048-sample blocks.
            short[] pcm = new short[800 + burst.length / 2 + 800];
            // Rebuilds little-endian 16-bit samples: bytes 0x34, 0x12 give 0x1234; only the low
            // byte is masked, so the high byte's sign carries into the short.
            for (int i = 0; i < burst.length / 2; i++) pcm[800 + i] = (short) ((burst[2 * i] & 0xff) | (burst[2 * i + 1] << 8));
            // Blocks are 2048 samples with a shorter last one, and results from every block are
            // gathered, so a burst split across block edges is still counted.
            for (int at = 0; at < pcm.length; at += 2048) {
                short[] block = new short[Math.min(2048, pcm.length - at)];
                System.arraycopy(pcm, at, block, 0, block.length);
                heard.addAll(codec.decode(block));
            }
        }
        // Exactly one decode: the burst is reported once although silence surrounds it on both
        // sides.
        assertEquals(1, heard.size());
        assertEquals(0x1234, heard.get(0)[0]);
        assertEquals(0x01, heard.get(0)[1]);
        assertEquals(0x80, heard.get(0)[2]);
    }

    @Test
    public void blockOverTheLengthFieldIsRefusedAndTheModemStaysInStep() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        try (MdcCodec codec = new MdcCodec(context)) {
            // 2049 samples is one over the 2048 block size, and decode throws IOException; after
            // reset, a full 2048-sample block of silence decodes to nothing, so the codec still
            // answers.
            assertThrows(IOException.class, () -> codec.decode(new short[2049]));
            codec.reset();
            assertEquals(0, codec.decode(new short[2048]).size());
        }
    }
}
