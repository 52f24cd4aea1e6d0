/*
 * IntBinaryOperator returning the larger of its two ints, usable as a reduce step.
 */
package unnamed;

import java.util.function.IntBinaryOperator;

public final class MaxIntOperator implements IntBinaryOperator {
    @Override
    public final int applyAsInt(int i, int i2) {
        return Math.max(i, i2);
    }
}
