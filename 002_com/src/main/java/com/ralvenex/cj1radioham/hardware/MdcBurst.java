package com.ralvenex.cj1radioham.hardware;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Paces MDC burst frames by elapsed time, one 160-byte frame every 10 ms. */
public final class MdcBurst {
    public interface Io {
        int write(byte[] frame) throws Exception;
        long now();
        void sleep(long ms) throws Exception;
    }

    /** Returns the number of frames submitted to the transport. UART short writes are treated as errors. */
    public static int write(byte[] payload, BooleanSupplier running, Io io) throws Exception {
        if (payload == null) return 0;
        // At most 12,000 even bytes, so at most 75 frames.
        if (payload.length > 12_000 || (payload.length & 1) != 0) throw new IOException("Invalid MDC burst");
        int frames = 0;
        long nextWrite = io.now();
        for (int offset = 0; offset < payload.length && running.getAsBoolean(); offset += 160) {
            long wait = nextWrite - io.now();
            if (wait > 0) io.sleep(wait);
            // A stop during the wait sends nothing further.
            if (!running.getAsBoolean()) break;
            byte[] frame = new byte[160];
            // A short final chunk is zero-padded; 170 bytes gives two frames, the second carrying
            // 10 bytes.
            System.arraycopy(payload, offset, frame, 0, Math.min(frame.length, payload.length - offset));
            if (io.write(frame) != frame.length) throw new IOException("MDC UART short write");
            frames++;
            // Pacing counts from after each write returns, so slow writes delay later frames
            // instead of bursting to catch up.
            nextWrite = io.now() + 10L;
        }
        long settle = nextWrite - io.now();
        // Give the last frame up to 10 ms more before returning.
        if (settle > 0 && running.getAsBoolean()) io.sleep(Math.min(10L, settle));
        return frames;
    }
}
