/*
 * Mutable pointer data: four parallel arrays hold per-pointer values by slot, and scalar fields
 * hold the rest.
 */
package unnamed;

public final class PointerState {
    public final float[] pointerX;
    public final float[] pointerY;
    public final float[] pointerPressure;
    public final int[] pointerId;
    public boolean isDown;
    public long eventTime;
    public float downX, downY, lastX, lastY, velocityX, velocityY;
    public boolean isMoving, isDragging, isCanceled;

    public PointerState() {
        // Each array has 20 slots, so slot indexes run from 0 to 19 and index 20 throws.
        this.pointerX = new float[20];
        this.pointerY = new float[20];
        this.pointerPressure = new float[20];
        this.pointerId = new int[20];
    }
}
