/*
 * Mutable per-gesture state; scale starts at 1, and the numeric fields start at zero and the flag
 * at false.
 */
package unnamed;

public final class MotionState {

    public float scale = 1.0f;
    public float offsetX;
    public float offsetY;
    public float velocityX;
    public float velocityY;
    public boolean dragging;
    public int pointerId;
}
