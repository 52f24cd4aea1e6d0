/*
 * An immutable pair of a TLE string and an untilMs timestamp, with value equality and hashing over
 * both fields.
 */
package unnamed;

public final class PassCacheEntry {
    public final long untilMs;
    public final String tle;

    public PassCacheEntry(long j, String str) {
        this.tle = str;
        this.untilMs = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof PassCacheEntry)) {
                PassCacheEntry passCacheInfo = (PassCacheEntry) obj;
                // tle is dereferenced without a null check, so equality expects it non-null;
                // matching also needs an identical untilMs.
                return this.tle.equals(passCacheInfo.tle) && this.untilMs == passCacheInfo.untilMs;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is tle's hash times 31 plus Long.hashCode(untilMs), which folds the high and
        // low 32 bits of the timestamp together.
        return (this.tle.hashCode() * 31) + Long.hashCode(this.untilMs);
    }

    @Override
    public final String toString() {
        return "PassCacheInfo(tle=" + this.tle + ", untilMs=" + this.untilMs + ")";
    }
}
