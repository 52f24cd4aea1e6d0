package unnamed;

import com.google.android.material.shape.ShapePath;

public final class ArcShape extends CornerShape {
    @Override // unnamed.CornerShape
    public final void getCornerPath(ShapePath pathBuilder, float f, float f2) {
        // f3 is the radius. The bounding box is a square of side 2 * f3 at the origin, so f3 = 10
        // gives a 20x20 box.
        float f3 = f2 * f;
        pathBuilder.reset(0.0f, f3, 180.0f, 90.0f);
        float f4 = f3 * 2.0f;
        // The arc runs from 180 to 270 degrees; the path's current point ends at the arc's end,
        // the top centre of the box.
        pathBuilder.addArc(0.0f, 0.0f, f4, f4, 180.0f, 90.0f);
    }
}
