/*
 * Mutable integer rectangle whose width and height are computed from its edges on demand, without
 * clamping negative results.
 */
package unnamed;

public final class IntRect {

    public int top;
    public int left;
    public int bottom;
    public int right;

    public final int getHeight() {
        return this.bottom - this.top;
    }

    public final int getWidth() {
        return this.right - this.left;
    }
}
