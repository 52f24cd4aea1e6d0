/*
 * Immutable value holding push-to-talk flags and two millisecond timings, with no logic beyond
 * value equality, hashing and a readable dump.
 */
package unnamed;

public final class PttOptions {
    public final boolean isHoldToArm;
    public final boolean isTapToLatch;
    public final long tapMaxMs;
    public final long latchTimeoutMs;
    public final boolean isMicOff;

    public PttOptions(boolean isHoldToArm, boolean isTapToLatch, long tapMaxMs, long latchTimeoutMs, boolean isMicOff) {
        this.isHoldToArm = isHoldToArm;
        this.isTapToLatch = isTapToLatch;
        this.tapMaxMs = tapMaxMs;
        this.latchTimeoutMs = latchTimeoutMs;
        this.isMicOff = isMicOff;
    }

    /**
     * Two options are equal only when all five fields match, with the timings compared as exact
     * long values.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PttOptions)) {
            return false;
        }
        PttOptions pttOptions = (PttOptions) obj;
        if (this.isHoldToArm != pttOptions.isHoldToArm) {
            return false;
        }
        if (this.isTapToLatch != pttOptions.isTapToLatch) {
            return false;
        }
        if (this.tapMaxMs != pttOptions.tapMaxMs) {
            return false;
        }
        if (this.latchTimeoutMs != pttOptions.latchTimeoutMs) {
            return false;
        }
        if (this.isMicOff != pttOptions.isMicOff) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same five fields that equals checks, using a multiplier of 31, so objects that are
     * equal always produce the same hash.
     */
    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isMicOff) + MixUtils.hashLong(this.latchTimeoutMs, MixUtils.hashLong(this.tapMaxMs, MixUtils.hashBoolean(Boolean.hashCode(this.isHoldToArm) * 31, 31, this.isTapToLatch), 31), 31);
    }

    /**
     * The printed label is Options, not the class name.
     */
    @Override
    public final String toString() {
        return "Options(isHoldToArm=" + this.isHoldToArm + ", isTapToLatch=" + this.isTapToLatch + ", tapMaxMs=" + this.tapMaxMs + ", latchTimeoutMs=" + this.latchTimeoutMs + ", isMicOff=" + this.isMicOff + ")";
    }
}
