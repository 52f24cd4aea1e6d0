/*
 * Returns the time since boot, counting deep sleep, as a LongSupplier whose unit is chosen by the
 * kind byte fixed at construction.
 */
package unnamed;

import android.os.SystemClock;

import java.util.function.LongSupplier;

public final class ElapsedClock implements LongSupplier {
    public final byte clockKind;

    public ElapsedClock(byte b) {
        this.clockKind = b;
    }

    @Override
    public final long getAsLong() {
        switch (clockKind) {
            case 0:
                // Kind 0 is the only kind read in nanoseconds. Every other kind, including values
                // outside 0 to 8, reads milliseconds, so readings from kind 0 must not be compared
                // with those of other kinds.
                return SystemClock.elapsedRealtimeNanos();
            case 1:
                return SystemClock.elapsedRealtime();
            case 2:
                return SystemClock.elapsedRealtime();
            case 3:
                return SystemClock.elapsedRealtime();
            case 4:
                return SystemClock.elapsedRealtime();
            case 5:
                return SystemClock.elapsedRealtime();
            case 6:
                return SystemClock.elapsedRealtime();
            case 7:
                return SystemClock.elapsedRealtime();
            case 8:
                return SystemClock.elapsedRealtime();
            default:
                return SystemClock.elapsedRealtime();
        }
    }
}
