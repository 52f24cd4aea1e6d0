package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EchoCodecTest {
    @Test
    public void gsmFrameRoundTripKeepsTheVoice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The helper executables are built into the folder the tests give as java.library.path.
        context.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        EchoCodec codec = new EchoCodec(context);
        short[] tone = new short[160];
        long sent = 0, heard = 0;
        byte[] frame = null;
        for (int n = 0; n < 5; n++) {
            for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 500 * (n * 160 + i) / 8000));
            frame = codec.encode(tone);
            short[] back = codec.decode(frame);
            if (n < 2) continue;
            for (int i = 0; i < tone.length; i++) { sent += tone[i] * tone[i]; heard += back[i] * back[i]; }
        }
        codec.close();
        assertEquals(33, frame.length);
        assertEquals(0xD0, frame[0] & 0xF0);
        assertTrue("decoded energy " + heard + " of " + sent, heard > sent / 4 && heard < sent * 4);
    }

    @Test
    public void frameWithoutTheGsmSignatureIsRefusedAndTheHelperStaysInStep() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        EchoCodec codec = new EchoCodec(context);
        byte[] frame = codec.encode(new short[160]);
        byte[] foreign = frame.clone();
        foreign[0] = (byte) (0x50 | (foreign[0] & 0x0F));
        assertThrows(IOException.class, () -> codec.decode(foreign));
        assertEquals(160, codec.decode(frame).length);
        codec.close();
    }
}
