/*
 * Mutable rectangle with long edges, plus static helpers that rotate a point about a center using
 * a precomputed cosine and sine. Equality requires exactly this class and all four edges equal.
 * The constructor takes the edges in left, top, right, bottom order, which differs from the field
 * order.
 */
package unnamed;

public final class RectBounds {

    public long top;
    public long right;
    public long bottom;
    public long left;

    public RectBounds(long left, long top, long right, long bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public RectBounds() {
        this(0L, 0L, 0L, 0L);
    }

    /**
     * The point is shifted so the center is the origin, rotated, rounded to the nearest long and
     * shifted back. Example: (10, 0) about (0, 0) with cos 0 and sin 1 gives x 0, and rotateY
     * gives y 10.
     */
    public static long rotateX(long x, long y, long cx, long cy, double cosA, double sinA) {
        double dx = (x - cx) * cosA - (y - cy) * sinA;
        return Math.round(dx) + cx;
    }

    public static long rotateY(long x, long y, long cx, long cy, double cosA, double sinA) {
        double dy = (y - cy) * cosA + (x - cx) * sinA;
        return Math.round(dy) + cy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // An exact class check, not instanceof, so equality stays symmetric.
        if (other != null && RectBounds.class == other.getClass()) {
            RectBounds o = (RectBounds) other;
            return this.left == o.left &&
                   this.top == o.top &&
                   this.right == o.right &&
                   this.bottom == o.bottom;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long r = this.left;
        r = 31 * r + top;
        r = 31 * r + right;
        r = 31 * r + bottom;
        // The long hash is reduced modulo Integer.MAX_VALUE so it fits in an int before the cast.
        // A negative sum keeps its sign.
        return (int) (r % Integer.MAX_VALUE);
    }

    @Override
    public final String toString() {
        return "RectL(" + this.left + ", " + this.top + " - " + this.right + ", " + this.bottom + ")";
    }
}
