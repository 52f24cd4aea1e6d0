/*
 * A long binary operator that returns the larger operand; when both operands are equal, that value
 * is returned.
 */
package unnamed;

import java.util.function.LongBinaryOperator;

public final class LongMaxOperator implements LongBinaryOperator {
    @Override
    public final long applyAsLong(long left, long right) {
        return Math.max(left, right);
    }
}
