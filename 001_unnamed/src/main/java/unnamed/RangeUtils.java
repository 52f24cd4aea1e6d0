package unnamed;

/** Int ranges made by bounds and steps. */
public final class RangeUtils {
    private RangeUtils() {
    }

    /** The ints from start up to end, end left out; an end at Integer.MIN_VALUE gives no ints. */
    public static IntRange2 until(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            return IntRange2.EMPTY;
        }
        return new IntRange2(start, end - 1, 1);
    }

    /** The range's ints taken every step, keeping its direction; the step must be positive. */
    public static IntRange2 step(IntRange2 range, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int signed = range.step > 0 ? step : -step;
        return new IntRange2(range.first, lastElement(range.first, range.last, signed), signed);
    }

    /** The last int reached from first in steps of step without passing last. */
    private static int lastElement(int first, int last, int step) {
        if (step > 0) {
            return first >= last ? last : last - Math.floorMod(Math.floorMod(last, step) - Math.floorMod(first, step), step);
        }
        return first <= last ? last : last + Math.floorMod(Math.floorMod(first, -step) - Math.floorMod(last, -step), -step);
    }
}
