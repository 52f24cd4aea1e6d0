package unnamed;

import com.google.android.material.shape.ShapePath;

/**
 * One corner of a shape. By default the corner is cut by a straight line; ArcShape rounds it.
 */
public class CornerShape implements CornerPathProvider {
    public void getCornerPath(ShapePath path, float interpolation, float radius) {
        float size = radius * interpolation;
        path.reset(0.0F, size, 180.0F, 90.0F);
        // sin(90°) is 1 and sin(0°) is 0, so the line ends at (size, 0). A radius of 8 with
        // interpolation 0.5 gives (4, 0).
        double sin = Math.sin(Math.toRadians(90.0));
        double d = size;
        path.lineTo((float) (sin * d), (float) (Math.sin(Math.toRadians(0.0)) * d));
    }
}
