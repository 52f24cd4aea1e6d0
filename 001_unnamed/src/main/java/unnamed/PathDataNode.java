/*
 * Holds one path command letter with its float parameters, plus a helper that converts an
 * elliptical arc between two points into cubic Bezier curves appended to an android Path. The copy
 * constructor duplicates the parameter array, while the other constructor keeps the array it is
 * given.
 */
package unnamed;

import android.graphics.Path;

import java.util.Arrays;

public final class PathDataNode {
    public char type;
    public final float[] params;

    public PathDataNode(PathDataNode node) {
        this.type = node.type;
        float[] source = node.params;
        this.params = Arrays.copyOf(source, source.length);
    }

    public PathDataNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    // Approximates an elliptical arc with cubic Bezier segments.
    public static void addArcToPath(Path path, float x0, float y0, float x1, float y1, float rx, float ry, float theta,
                                   boolean largeArc, boolean startOnRightSide) {
        // Rotates both endpoints by -theta and divides by the radii, so the ellipse becomes a unit
        // circle and the center can be solved in that space.
        double rx0 = Math.toRadians(theta);
        double cosTheta = Math.cos(rx0);
        double sinTheta = Math.sin(rx0);
        double x0p = (x0 * cosTheta + y0 * sinTheta) / rx;
        double y0p = (-x0 * sinTheta + y0 * cosTheta) / ry;
        double x1p = (x1 * cosTheta + y1 * sinTheta) / rx;
        double y1p = (-x1 * sinTheta + y1 * cosTheta) / ry;
        double dx0 = x0p - x1p;
        double dy0 = y0p - y1p;
        double r02 = dx0 * dx0 + dy0 * dy0;
        // Coincident endpoints draw nothing.
        if (r02 == 0.0) return;
        double discriminant = (1.0 / r02) - 0.25;
        // Negative means the unit-space endpoints are more than 2 apart, so the radii cannot
        // reach. Both radii are scaled by distance/1.99999 and the call repeats. Example: a
        // distance of 4 scales the radii by about 2.00001, giving a new distance just under 2.
        if (discriminant < 0.0) {
            float scale0 = (float) (Math.sqrt(r02) / 1.99999);
            addArcToPath(path, x0, y0, x1, y1, rx * scale0, ry * scale0, theta, largeArc, startOnRightSide);
            return;
        }
        double s0 = Math.sqrt(discriminant);
        double scale1 = dx0 * s0;
        double scale2 = dy0 * s0;
        double dx;
        double dy;
        // Two circles pass through both points; the flags pick which center to use.
        if (largeArc == startOnRightSide) {
            dx = (x0p + x1p) / 2.0 - scale2;
            dy = (y0p + y1p) / 2.0 + scale1;
        } else {
            dx = (x0p + x1p) / 2.0 + scale2;
            dy = (y0p + y1p) / 2.0 - scale1;
        }
        double eta0 = Math.atan2(y0p - dy, x0p - dx);
        double sweep = Math.atan2(y1p - dy, x1p - dx) - eta0;
        // Adds or subtracts 2*pi so the sweep's sign matches the startOnRightSide direction.
        if (startOnRightSide != (sweep >= 0.0)) sweep = sweep > 0.0 ? sweep - 6.283185307179586 : sweep + 6.283185307179586;
        double cx = dx * rx;
        double cy = dy * ry;
        double ccx = cx * cosTheta - cy * sinTheta;
        double ccy = cx * sinTheta + cy * cosTheta;
        // Each segment covers at most pi/4. Example: a sweep of pi gives ceil(4) = 4 segments.
        int numSegs = (int) Math.ceil(Math.abs(sweep * 4.0 / 3.141592653589793));
        double startAngle = eta0;
        double ep_cos = Math.cos(rx0);
        double ep_sin = Math.sin(rx0);
        double start_cos = Math.cos(startAngle);
        double start_sin = Math.sin(startAngle);
        double xeta = -rx * ep_cos * start_sin - ry * ep_sin * start_cos;
        double yeta = -rx * ep_sin * start_sin + ry * ep_cos * start_cos;
        double eta = eta0;
        double prevX = x0;
        double prevY = y0;
        double sweep_per_seg = sweep / numSegs;
        for (int i = 0; i < numSegs; i++) {
            double eta1 = eta + sweep_per_seg;
            double sin_eta1 = Math.sin(eta1);
            double cos_eta1 = Math.cos(eta1);
            double cx1 = ccx + rx * ep_cos * cos_eta1 - ry * ep_sin * sin_eta1;
            double cy1 = ccy + rx * ep_sin * cos_eta1 + ry * ep_cos * sin_eta1;
            double xSeg = -rx * ep_cos * sin_eta1 - ry * ep_sin * cos_eta1;
            double ySeg = -rx * ep_sin * sin_eta1 + ry * ep_cos * cos_eta1;
            double deta = eta1 - eta;
            double tan = Math.tan(deta / 2.0);
            double sin = Math.sin(deta);
            // This factor scales the endpoint tangents into control-point offsets for a segment of
            // angle deta.
            double t = (Math.sqrt((3.0 * tan * tan) + 4.0) - 1.0) * sin / 3.0;
            path.rLineTo(0.0f, 0.0f);
            // Control points are the previous end plus its tangent, and the new end minus its
            // tangent; the tangent then carries into the next segment.
            path.cubicTo((float) (prevX + t * xeta), (float) (prevY + t * yeta),
                         (float) (cx1 - t * xSeg), (float) (cy1 - t * ySeg),
                         (float) cx1, (float) cy1);
            eta = eta1;
            prevX = cx1;
            prevY = cy1;
            xeta = xSeg;
            yeta = ySeg;
        }
    }
}
