/*
 * Keeps a 2D point and a heading vector that start at the origin and (1, 0); reset restores that
 * start. rotate turns both about the origin, in place, through the shared matrix.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.Arrays;

/**
 * Position and heading that are advanced along the heading and rotated
 * together through a shared matrix.
 */
public final class TransformState {
    public final float[] position = new float[2];
    public final Matrix matrix = new Matrix();
    public final float[] direction = new float[2];

    public TransformState() {
        this.direction[0] = 1.0f;
    }

    public final void advance(float distance) {
        float[] fArr = this.direction;
        // The step angle is the heading's angle plus π/2, so the point moves at right angles to
        // the heading: from (0, 0) with heading (1, 0), advance(5) moves it to (0, 5).
        float f = ((float) (Math.atan2(fArr[1], fArr[0]) + 1.5707963267948966d));
        float[] fArr2 = this.position;
        fArr2[0] = (float)(fArr2[0] + distance * Math.cos(f));
        fArr2[1] = (float)(fArr2[1] + distance * Math.sin(f));
    }


    public final void reset() {
        Arrays.fill(this.position, 0.0f);
        Arrays.fill(this.direction, 0.0f);
        this.direction[0] = 1.0f;
        this.matrix.reset();
    }

    public final void rotate(float degrees) {
        Matrix matrix = this.matrix;
        matrix.reset();
        matrix.setRotate(degrees);
        matrix.mapPoints(this.position);
        matrix.mapPoints(this.direction);
    }

}
