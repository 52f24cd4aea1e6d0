/*
 * Talks to a native helper program, started as a child process, through its standard input and
 * output with a small binary request-and-reply protocol. Each request is a one-letter command
 * followed by little-endian fields, and each method blocks until it has read the whole reply, so
 * the calls share one ordered stream of requests and replies. close() destroys the process.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

final class MdcCodec implements AutoCloseable {
    private final Process process;
    private final DataInputStream in;
    private final OutputStream out;
    MdcCodec(Context c) throws Exception {
        process = new ProcessBuilder(new File(c.getApplicationInfo().nativeLibraryDir, "libmdc_modem.so")
                .getAbsolutePath()).start();
        in = new DataInputStream(process.getInputStream());
        out = process.getOutputStream();
    }
    byte[] encode(int id, boolean standard) throws Exception {
        // The request is 'E', a mode byte (0 for standard, 1 otherwise), the fixed byte 0x80, and
        // the low and high bytes of the 16-bit id.
        out.write(new byte[]{'E', (byte) (standard ? 0 : 1), (byte) 0x80, (byte) id,
                (byte) (id >>> 8)}); out.flush();
        // The reply length is little-endian, so the big-endian readInt is byte-reversed; for
        // example, bytes 40 01 00 00 read as 0x40010000 and reverse to 320.
        int bytes = Integer.reverseBytes(in.readInt());
        // Only even lengths from 160 to 32000 bytes are accepted, which means whole 16-bit
        // samples.
        if (bytes < 160 || bytes > 32000 || bytes % 2 != 0) throw new IOException("Invalid MDC audio size");
        byte[] pcm = new byte[bytes]; in.readFully(pcm); return pcm;
    }
    void reset() throws Exception { out.write('R'); out.flush(); if (in.readUnsignedByte() != 0) throw new IOException("MDC reset failed"); }
    List<int[]> decode(short[] pcm) throws Exception {
        if (pcm.length < 1 || pcm.length > 2048) throw new IOException("Invalid MDC sample block");
        byte[] request = new byte[3 + pcm.length * 2]; request[0] = 'D';
        // The sample count goes as two little-endian bytes, and the 2048-sample limit keeps it
        // within 16 bits.
        request[1] = (byte) pcm.length; request[2] = (byte) (pcm.length >>> 8);
        for (int i = 0; i < pcm.length; i++) { request[3 + i * 2] = (byte) pcm[i]; request[4 + i * 2] = (byte) (pcm[i] >>> 8); }
        out.write(request); out.flush();
        int count = in.readUnsignedByte();
        // Each reply holds up to 8 results of 9 bytes each; entry[0] is bytes 3 and 4 as a
        // little-endian value, entry[1] and entry[2] are bytes 1 and 2, entry[3] is byte 0, and
        // bytes 5 to 8 are not used.
        if (count > 8) throw new IOException("Invalid MDC result");
        List<int[]> results = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int[] entry = new int[4]; byte[] raw = new byte[9];
            in.readFully(raw); entry[0] = raw[3] & 255 | (raw[4] & 255) << 8;
            entry[1] = raw[1] & 255; entry[2] = raw[2] & 255; entry[3] = raw[0] & 255;
            results.add(entry);
        }
        return results;
    }
    @Override public void close() { process.destroy(); }
}
