package unnamed;

/**
 * Compares a child's start and end with the parent's start (totalSpace) and end
 * (availableSpace). flags holds, per pair, which outcomes are accepted: 1 greater, 2 equal, 4
 * less, shifted by 0 (child start vs parent start), 4 (child start vs parent end), 8 (child end
 * vs parent start) or 12 (child end vs parent end). A pair with no flag set is not checked.
 */
public final class BoundFlagState {
    public int flags;
    public int totalSpace;
    public int availableSpace;
    public int start;
    public int end;

    public static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        if (x == y) {
            return 2;
        }
        return 4;
    }

    public final boolean matches() {
        int flags = this.flags;
        if ((flags & 7) != 0 && (flags & compare(this.start, this.totalSpace)) == 0) {
            return false;
        }
        if ((flags & (7 << 4)) != 0 && (flags & (compare(this.start, this.availableSpace) << 4)) == 0) {
            return false;
        }
        if ((flags & (7 << 8)) != 0 && (flags & (compare(this.end, this.totalSpace) << 8)) == 0) {
            return false;
        }
        if ((flags & (7 << 12)) != 0 && (flags & (compare(this.end, this.availableSpace) << 12)) == 0) {
            return false;
        }
        return true;
    }
}
