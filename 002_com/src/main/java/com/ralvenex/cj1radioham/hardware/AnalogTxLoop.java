/*
 * Runs one timed transmit session through a caller-supplied Io: prepare, then start only if still
 * active, then repeated frames until the active flag drops or the deadline passes. Release and
 * close run afterwards whatever happened.
 */
package com.ralvenex.cj1radioham.hardware;

import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

public final class AnalogTxLoop {
    public interface Io {
        void prepare() throws Exception;
        void start() throws Exception;
        void frame() throws Exception;
        void release() throws Exception;
        void close();
    }
    public static void run(Io io, BooleanSupplier active, LongSupplier clock, int seconds) throws Exception {
        if (seconds < 1 || seconds > 255) throw new IllegalArgumentException("TX timeout must be 1–255 seconds");
        // The multiply is done in long. With seconds = 30 and a clock reading of 5000, the
        // deadline is 35000.
        long deadline = clock.getAsLong() + seconds * 1000L;
        Exception failure = null;
        try {
            io.prepare();
            if (active.getAsBoolean()) { io.start(); while (active.getAsBoolean() && clock.getAsLong() < deadline) io.frame(); }
        } catch (Exception error) { failure = error; }
        finally { try { io.release(); } catch (Exception error) { if (failure == null) failure = error; else failure.addSuppressed(error); } finally { io.close(); } }
        // The first exception from prepare, start or frame wins, and a release failure is added to
        // it as suppressed. Close still runs if release throws.
        if (failure != null) throw failure;
    }
}
