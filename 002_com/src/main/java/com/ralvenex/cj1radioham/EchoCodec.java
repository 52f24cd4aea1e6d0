/*
 * Encodes and decodes speech in 160-sample blocks by driving a native helper executable over its
 * standard input and output. Each request is a command byte and a fixed-size payload. 'E' sends
 * 320 bytes of little-endian PCM and reads back a 33-byte frame, and 'D' does the reverse. Both
 * methods are synchronized, so one request and its reply never interleave with another.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

final class EchoCodec {
    private final Process process;
    private final DataInputStream in;
    private final OutputStream out;

    EchoCodec(Context context) throws Exception {
        process = new ProcessBuilder(new File(context.getApplicationInfo().nativeLibraryDir,
                "libecholink_gsm.so").getAbsolutePath()).start();
        in = new DataInputStream(process.getInputStream());
        out = process.getOutputStream();
        try {
            // Round-trips one block of silence so that a helper which fails to start or answer is
            // caught here; on failure the process is destroyed before rethrowing.
            decode(encode(new short[160]));
        } catch (Exception e) {
            process.destroy();
            throw e;
        }
    }

    synchronized byte[] encode(short[] pcm) throws Exception {
        if (pcm.length != 160) throw new IOException("GSM requires 160 samples");
        out.write('E');
        byte[] samples = new byte[320];
        for (int i = 0; i < pcm.length; i++) {
            // Low byte first: sample -2 (0xFFFE) is written as 0xFE, 0xFF.
            samples[i * 2] = (byte) pcm[i];
            samples[i * 2 + 1] = (byte) (pcm[i] >>> 8);
        }
        out.write(samples);
        out.flush();
        byte[] frame = new byte[33];
        in.readFully(frame);
        return frame;
    }
    synchronized short[] decode(byte[] frame) throws Exception {
        if (frame.length != 33 || (frame[0] & 0xF0) != 0xD0) throw new IOException("Invalid GSM frame");
        out.write('D');
        out.write(frame);
        out.flush();
        byte[] samples = new byte[320];
        in.readFully(samples);
        short[] pcm = new short[160];
        for (int i = 0; i < pcm.length; i++) {
            // Only the low byte is masked and the high byte keeps its sign, so 0xFE, 0xFF decodes
            // back to -2.
            pcm[i] = (short) ((samples[i * 2] & 255) | (samples[i * 2 + 1] << 8));
        }
        return pcm;
    }
    void close() { process.destroy(); }
}
