/*
 * Next-value step for counters. Mode 0 wraps at 256 (255 → 0), mode 1 counts up and caps at 6 (6 →
 * 6), and any other mode wraps at 100 (99 → 0).
 */
package unnamed;

import java.util.function.IntUnaryOperator;

public final class CounterStep implements IntUnaryOperator {
    public final byte mode;

    public CounterStep(byte b) {
        this.mode = b;
    }

    @Override
    public final int applyAsInt(int prev) {
        switch (this.mode) {
            case 0:
                return (prev + 1) % 256;
            case 1:
                int next = prev + 1;
                return next > 6 ? 6 : next;
            case 2:
                return (prev + 1) % 100;
            default:
                return (prev + 1) % 100;
        }
    }
}
