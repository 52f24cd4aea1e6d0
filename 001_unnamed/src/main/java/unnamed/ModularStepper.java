/*
 * Maps readings that wrap at modulus to a growing position that advances by step per reading. It
 * jumps ahead over gaps up to limit and, when flag 0x4 sets threshold to 2, moves back for
 * readings one or two behind. After three non-consecutive readings it locks into plain stepping,
 * and setStep re-arms it.
 */
package unnamed;

public final class ModularStepper {
    public final char modulus;
    public final int threshold;
    public int step;
    public int limit;
    public int lastValue;
    public int current;
    public int streak;
    public boolean locked;
    public final int minimum;

    public ModularStepper(int modulus, int flags) {
        int minimumValue = (flags & 0x2) != 0 ? 1 : 0;
        int thresholdValue = (flags & 0x4) != 0 ? 2 : 0;
        this.modulus = (char) modulus;
        this.minimum = minimumValue;
        this.threshold = thresholdValue;
        this.step = 1;
        this.lastValue = -1;
        this.current = minimumValue;
    }

    /**
     * Example with modulus 16, step 5, limit 3, current 10 and lastValue 4: reading 7 gives diff
     * 3, so it returns 10 + 3*5 = 25. Then reading 15 gives diff 8, which is past limit + 1, so it
     * returns 30. Until setStep runs, limit is 0, so every gap advances one step. The backward
     * branch never updates lastValue.
     */
    public int next(int value) {
        char localModulus = this.modulus;
        int remainder = Math.floorMod(value, localModulus);
        if (this.lastValue < 0) {
            this.lastValue = remainder;
            this.current = this.minimum;
            return minimum;
        }
        int candidate = this.current + this.step;
        if (this.locked) {
            this.lastValue = remainder;
            this.current = candidate;
            return candidate;
        }
        int diff = Math.floorMod(remainder - this.lastValue, localModulus);
        if (diff == 1) {
            this.streak = 0;
            this.lastValue = remainder;
            this.current = candidate;
            return candidate;
        }
        this.streak++;
        if (this.streak >= 3) {
            this.locked = true;
            this.lastValue = remainder;
            this.current = candidate;
            return candidate;
        }
        if (diff == 0 || diff < (localModulus - this.threshold)) {
            if (diff < 2 || diff - 1 > this.limit) {
                this.lastValue = remainder;
                this.current = candidate;
                return candidate;
            }
            int adjusted = candidate + (diff - 1) * this.step;
            this.lastValue = remainder;
            this.current = adjusted;
            return adjusted;
        }
        int adjusted = this.current - (localModulus - diff) * this.step;
        if (adjusted < this.minimum) {
            this.current = candidate;
            return candidate;
        }
        return adjusted;
    }

    /**
     * newStep must be nonzero or the division throws. In integer math, step 5 gives limit 3 and
     * any step above 15 gives 0. The next reading then re-anchors.
     */
    public static void setStep(ModularStepper stepper, int newStep) {
        stepper.step = newStep;
        stepper.limit = 300 / (newStep * 20);
        stepper.lastValue = -1;
        stepper.current = stepper.minimum;
        stepper.streak = 0;
        stepper.locked = false;
    }
}
