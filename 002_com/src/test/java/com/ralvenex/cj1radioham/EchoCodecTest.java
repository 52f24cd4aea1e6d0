/*
 * Checks that the Echo codec refuses a frame whose first byte differs from a real one in its high
 * nibble, and still decodes the genuine frame to 160 samples after that refusal.
 */
package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EchoCodecTest {
    @Test
    public void frameWithoutTheGsmSignatureIsRefusedAndTheHelperStaysInStep() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The helper executables are built into the folder the tests give as java.library.path.
        context.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        EchoCodec codec = new EchoCodec(context);
        byte[] frame = codec.encode(new short[160]);
        byte[] foreign = frame.clone();
        // Keeps the low nibble of the first byte and sets the high nibble to 5, so only that
        // nibble differs from the encoded frame.
        foreign[0] = (byte) (0x50 | (foreign[0] & 0x0F));
        assertThrows(IOException.class, () -> codec.decode(foreign));
        assertEquals(160, codec.decode(frame).length);
        codec.close();
    }
}
