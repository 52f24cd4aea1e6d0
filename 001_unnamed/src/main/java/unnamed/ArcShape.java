package unnamed;

public final class ArcShape extends RadioUtils {
    @Override // unnamed.RadioUtils
    public final void applyTransform(PathBuilder pathBuilder, float f, float f2) {
        // f3 is the radius. The bounding box is a square of side 2 * f3 at the origin, so f3 = 10
        // gives a 20x20 box.
        float f3 = f2 * f;
        pathBuilder.addArc(f3, 180.0f, 90.0f);
        float f4 = f3 * 2.0f;
        final ArcPathShape arcPathShape = new ArcPathShape(0.0f, 0.0f, f4, f4);
        arcPathShape.startAngle = 180.0f;
        arcPathShape.sweepAngle = 90.0f;
        pathBuilder.arcs.add(arcPathShape);
        final ArcEdge arcEdge = new ArcEdge(arcPathShape);
        pathBuilder.setAngle(180.0f);
        pathBuilder.edges.add(arcEdge);
        pathBuilder.currentAngle = 270.0f;
        // Current point moves to the arc's end at 270 degrees on its bounding circle.
        float centre = (0.0f + f4) * 0.5f;
        float radius = (f4 - 0.0f) / 2.0f;
        // At 270 degrees cos is about 0 and sin is -1, so a radius of 10 puts the point near (10,
        // 0), the top centre of the box.
        pathBuilder.currentX = (float) Math.cos(Math.toRadians(270.0)) * radius + centre;
        pathBuilder.currentY = radius * (float) Math.sin(Math.toRadians(270.0)) + centre;
    }
}
