/*
 * Map overlay that draws a list of geo points and resolves taps on it to a map position. The
 * constructor flag picks fill mode, where a PathRenderer builds one Path that is stroked and
 * filled. Otherwise it uses line mode, where the renderer draws segments through a PathSource with
 * one PaintHolder per pass. setPoints loads points into the renderer and resets its caches. draw
 * and onTap each project those points for the current view, including wrapped world copies, and a
 * tap hit moves lastPoint and opens the InfoBubble there.
 */
package unnamed;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.PointL;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public abstract class PathOverlay
extends MapOverlay {
    /**
     * Both stay 1.0 and multiply the fill paint's stroke width to give the tap tolerance in onTap.
     */
    public final float strokeScale;
    public final float scale;
    public final PathSource pathBuilder;
    public final Path path;
    public GeoPoint lastPoint;
    public InfoBubble listener;
    /**
     * Extra renderers whose outlines are appended into the main Path in fill mode, using the main
     * outline's wrap offset.
     */
    public final ArrayList subOverlays = new ArrayList();
    public final Paint fillPaint;
    public Paint strokePaint;
    public PathRenderer renderer;
    public final boolean wrapX;
    public boolean firstPass;
    /**
     * PaintHolders drawn one after another in line mode when firstPass is false.
     */
    public final ArrayList fillStyles;
    /**
     * Scratch points reused by draw for the bounding-box corners, in projected and pixel form, to
     * avoid per-frame allocation.
     */
    public final PointL minCorner;
    public final PointL maxCorner;
    public final PointL minProjected;
    public final PointL maxProjected;
    /**
     * A non-empty list makes draw stop through Errors.unsupported.
     */
    public final ArrayList pendingItems;

    public PathOverlay(boolean path, boolean wrapX) {
        this.scale = 1.0f;
        this.fillPaint = new Paint();
        this.firstPass = true;
        this.fillStyles = new ArrayList();
        this.pendingItems = new ArrayList();
        this.minCorner = new PointL();
        this.maxCorner = new PointL();
        this.minProjected = new PointL();
        this.maxProjected = new PointL();
        new Point();
        new Point();
        this.strokeScale = 1.0f;
        this.wrapX = wrapX;
        ArrayList arrayList = this.renderer == null ? null : this.renderer.points;
        // In fill mode the renderer writes straight into path, and onTap tests the tap against the
        // filled region. Otherwise it feeds pathBuilder, whose first PaintHolder wraps fillPaint,
        // and onTap matches taps against segments.
        if (path) {
            this.path = new Path();
            this.pathBuilder = null;
            this.renderer = new PathRenderer(this.path, wrapX);
        } else {
            this.path = null;
            this.pathBuilder = new PathSource();
            this.renderer = new PathRenderer(this.pathBuilder, wrapX);
            this.pathBuilder.paintHolder = new PaintHolder(this.fillPaint);
        }
        if (arrayList != null) {
            this.setPoints(arrayList);
        }
    }

    @Override
    public final void draw(Canvas canvas, Projection projection) {
        // The corners are projected at the fixed scale used throughout this class, then converted
        // to pixels with that scale divided by the current world map size.
        BoundingBox boundingBox = this.renderer.getBounds();
        double d2 = (boundingBox.maxLongitude + boundingBox.minLongitude) / 2.0;
        double d3 = boundingBox.centerLatitude();
        TileMath tileMath = projection.tileMath;
        double d4 = projection.getWorldMapSize();
        tileMath.getClass();
        PointL minCorner = this.minCorner;
        if (minCorner == null) {
            minCorner = new PointL();
        }
        minCorner.x = TileMath.projectX(d3, 1.152921504606847E18, true);
        minCorner.y = TileMath.projectY(d2, 1.152921504606847E18, true);
        double maxLongitude = boundingBox.maxLongitude;
        double minLatitude = boundingBox.minLatitude;
        projection.tileMath.getClass();
        PointL maxCorner = this.maxCorner;
        if (maxCorner == null) {
            maxCorner = new PointL();
        }
        maxCorner.x = TileMath.projectX(minLatitude, 1.152921504606847E18, true);
        maxCorner.y = TileMath.projectY(maxLongitude, 1.152921504606847E18, true);
        projection.getLongPixelsFromProjected(this.minCorner, 1.152921504606847E18 / d4, true, this.minProjected);
        projection.getLongPixelsFromProjected(this.maxCorner, 1.152921504606847E18 / d4, true, this.maxProjected);
        Rect rect = projection.getScreenRect();
        int n = rect.width() / 2;
        int n2 = rect.height() / 2;
        PointL minProjected = this.minProjected;
        PointL maxProjected = this.maxProjected;
        // d5 is the pixel distance between the two projected corners, the overlay's extent on
        // screen.
        double d5 = Math.sqrt(org.osmdroid.util.Distance.getSquaredDistanceToPoint(minProjected.x, minProjected.y, maxProjected.x, maxProjected.y));
        // Example: a 1080x1920 view has its centre at (540, 960) and a half-diagonal of about 1101
        // px. With a 200 px extent, the overlay is drawn only if minProjected lies within about
        // 1301 px of that centre.
        double d7 = n;
        double d8 = n2;
        // Nothing to draw when the projected extent cannot reach the screen.
        if (!(Math.sqrt(org.osmdroid.util.Distance.getSquaredDistanceToPoint(minProjected.x, minProjected.y, d7, d8)) <= Math.sqrt(org.osmdroid.util.Distance.getSquaredDistanceToPoint(0.0, 0.0, d7, d8)) + d5)) {
            return;
        }
        Path path = this.path;
        ArrayList pendingItems = this.pendingItems;
        Paint fillPaint = this.fillPaint;
        if (path != null) {
            // rewind drops last frame's contours but keeps the allocated storage, so the outline
            // is rebuilt from scratch each frame.
            path.rewind();
            this.renderer.prepare(projection);
            // The returned offset is the wrap shift chosen for the main outline; sub-overlays
            // reuse it so all rings land on the same world copy.
            PointL offset = this.renderer.buildPath(projection, null, pendingItems.size() > 0);
            Iterator iterator = pendingItems.iterator();
            if (iterator.hasNext()) {
                iterator.next().getClass();
                Errors.unsupported();
                return;
            }
            ArrayList arrayList = this.subOverlays;
            if (arrayList != null) {
                int size = arrayList.size();
                int i = 0;
                while (i < size) {
                    PathRenderer pathRenderer = (PathRenderer) arrayList.get(i);
                    i++;
                    pathRenderer.prepare(projection);
                    pathRenderer.buildPath(projection, offset, pendingItems.size() > 0);
                }
                // With EVEN_ODD filling, an inner ring from a sub-overlay cuts a hole in the outer
                // one.
                path.setFillType(Path.FillType.EVEN_ODD);
            }
            Paint strokePaint = this.strokePaint;
            // A colour of 0 is fully transparent, so that paint is skipped. The stroke is drawn
            // before the fill, so the fill covers the stroke's inner half.
            if (strokePaint != null && strokePaint.getColor() != 0) {
                canvas.drawPath(path, this.strokePaint);
            }
            if (fillPaint != null && fillPaint.getColor() != 0) {
                canvas.drawPath(path, fillPaint);
            }
            Iterator iterator1 = pendingItems.iterator();
            if (iterator1.hasNext()) {
                iterator1.next().getClass();
                Errors.unsupported();
                return;
            }
            InfoBubble listener = this.listener;
            // The bubble is refreshed only while it is shown and anchored to this overlay.
            if (listener != null && listener.shown) {
                if (listener == null || listener.item != this) {
                    return;
                }
                listener.updateLayout();
            }
            return;
        }
        PathSource pathBuilder = this.pathBuilder;
        // The builder draws through this canvas, so it must be set before drawLines runs.
        pathBuilder.canvas = canvas;
        this.renderer.prepare(projection);
        boolean bl = pendingItems.size() > 0;
        if (this.firstPass) {
            this.firstPass = true;
            pathBuilder.paintHolder = new PaintHolder(fillPaint);
            this.renderer.drawLines(projection, bl);
        } else {
            this.firstPass = false;
            ArrayList fillStyles = this.fillStyles;
            int size = fillStyles.size();
            int i = 0;
            // Each fill style is a full pass over the lines; the pending-items flag can be true
            // only on the first pass.
            while (i < size) {
                Object paintHolder = fillStyles.get(i);
                i++;
                pathBuilder.paintHolder = (PaintHolder) paintHolder;
                this.renderer.drawLines(projection, bl);
                bl = false;
            }
        }
        Iterator iterator = pendingItems.iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            Errors.unsupported();
            return;
        }
        Iterator iterator1 = pendingItems.iterator();
        if (iterator1.hasNext()) {
            iterator1.next().getClass();
            Errors.unsupported();
            return;
        }
        InfoBubble listener = this.listener;
        if (listener != null && listener.shown) {
            if (listener == null || listener.item != this) {
                return;
            }
            listener.updateLayout();
        }
    }

    @Override
    public void onDetach(MapView mapView) {
        // After this the renderer field is null, so draw, onTap and setPoints can no longer be
        // used on this overlay.
        PathRenderer renderer = this.renderer;
        if (renderer != null) {
            renderer.points.clear();
            Path rendererPath = renderer.path;
            if (rendererPath != null) {
                rendererPath.reset();
            }
            renderer.segments.size = 0;
            this.renderer = null;
        }
        this.subOverlays.clear();
        this.pendingItems.clear();
        InfoBubble listener = this.listener;
        if (listener != null) {
            listener.hide();
            InfoBubble infoBubble = this.listener;
            infoBubble.hide();
            View view = infoBubble.bubbleView;
            if (view != null) {
                view.setTag(null);
            }
            infoBubble.bubbleView = null;
            infoBubble.mapView = null;
            AppConfig.release();
            this.listener = null;
        }
    }

    @Override
    public final boolean onTap(MotionEvent motionEvent, MapView mapView) {
        Projection projection = mapView.getProjection();
        int n2 = (int)motionEvent.getX();
        int n = (int)motionEvent.getY();
        GeoPoint geoPoint2 = null;
        GeoPoint geoPoint = (GeoPoint) projection.fromPixels(n2, n, null, false);
        Path path = this.path;
        if (path == null) {
            // Tap tolerance in pixels is the stroke width times scale and strokeScale, both 1.0,
            // so a 6 px stroke accepts taps within 6 px of a segment.
            double d = this.fillPaint.getStrokeWidth() * this.scale * this.strokeScale;
            PathRenderer renderer = this.renderer;
            Projection projection2 = mapView.getProjection();
            // Called before renderer.origin and projectedPoints are read below.
            renderer.computeProjected();
            Point point = projection2.toPixels(geoPoint, null);
            Rect rect = projection2.getScreenRect();
            double d2 = projection2.getWorldMapSize();
            PointL offset = new PointL();
            PointL origin = projection2.getLongPixelsFromProjected(renderer.origin, 1.152921504606847E18 / d2, false, null);
            double centerX = (rect.left + rect.right) / 2.0;
            double centerY = (rect.top + rect.bottom) / 2.0;
            double originX = origin.x;
            double originY = origin.y;
            long l = Math.round(d2);
            int down;
            int up;
            if (!renderer.wrapVertical) {
                down = 0;
                up = 0;
            } else {
                // Counts are taken for a shift of one world size in each direction; both stay 0
                // unless the renderer wraps vertically.
                down = PathRenderer.wrapCount(originX, originY, centerX, centerY, 0L, l);
                up = PathRenderer.wrapCount(originX, originY, centerX, centerY, 0L, -l);
            }
            // The larger direction wins: down 1 and up 0 give l, while down 0 and up 2 give -2l. A
            // tie, including 0 and 0, uses -up.
            offset.y = (down <= up ? -up : down) * l;
            int right;
            int left;
            if (!renderer.wrapHorizontal) {
                right = 0;
                left = 0;
            } else {
                right = PathRenderer.wrapCount(originX, originY, centerX, centerY, l, 0L);
                left = PathRenderer.wrapCount(originX, originY, centerX, centerY, -l, 0L);
            }
            // Same rule horizontally: right 0 and left 1 shift every point one world width left.
            offset.x = l * (right <= left ? -left : right);
            renderer.computePixels(projection2, offset, this.wrapX, true, null);
            int width = rect.width();
            int height = rect.height();
            double d6 = point.x;
            // Reduces the tap pixel into the first world copy, so the loops below can reach every
            // copy on screen by adding the world size.
            while (d6 - d2 >= 0.0) {
                d6 -= d2;
            }
            double d7 = point.y;
            while (d7 - d2 >= 0.0) {
                d7 -= d2;
            }
            PointList segments = renderer.segments;
            long prevX = 0L;
            boolean first = true;
            int index = 0;
            int segment = 0;
            double maxDistanceSq = d * d;
            long prevY = 0L;
            // Finds the first segment passing within the stroke width of the tap, on every wrapped copy.
            search: {
                while (index < segments.size) {
                    PointL entry = (PointL) segments.items.get(index);
                    index++;
                    long px = entry.x;
                    long py = entry.y;
                    // The first point only seeds prevX and prevY; each later point closes the
                    // segment from the previous point to itself.
                    if (!first) {
                        for (double sx = d6; sx < width; sx += d2) {
                            for (double sy = d7; sy < height; sy += d2) {
                                double ax = prevX;
                                double ay = prevY;
                                double bx = px;
                                double by = py;
                                double t = org.osmdroid.util.Distance.getProjectionFactorToSegment(sx, sy, ax, ay, bx, by);
                                // t is the tap's projection factor onto segment (a, b). The point
                                // derived from t is compared with the tolerance in squared form,
                                // so no square root is needed.
                                if (maxDistanceSq > org.osmdroid.util.Distance.getSquaredDistanceToPoint(sx, sy, MixUtils.mapRange(bx, ax, t, ax), MixUtils.mapRange(by, ay, t, ay))) {
                                    long[] projectedPoints = renderer.projectedPoints;
                                    // segment equals the current point's index, and
                                    // projectedPoints holds x,y pairs, so segment 3 reads indexes
                                    // 4-5 and 6-7.
                                    int prev = (segment - 1) * 2;
                                    long x1 = projectedPoints[prev];
                                    long y1 = projectedPoints[prev + 1];
                                    int cur = segment * 2;
                                    long x2 = projectedPoints[cur];
                                    long y2 = projectedPoints[cur + 1];
                                    MapView.getTileSystem().getClass();
                                    // Interpolates with the same t in projected coordinates and
                                    // converts back to latitude and longitude, so the reported
                                    // point lies on the drawn line rather than at the raw tap.
                                    geoPoint2 = TileMath.tileToLatLng((long) ((x2 - x1) * t + x1), (long) ((y2 - y1) * t + y1),
                                            1.152921504606847E18, null, false, false);
                                    break search;
                                }
                            }
                        }
                    } else {
                        first = false;
                    }
                    segment++;
                    prevY = py;
                    prevX = px;
                }
                geoPoint2 = null;
            }
        } else {
            boolean hit;
            if (path.isEmpty()) {
                hit = false;
            } else {
                RectF rectF = new RectF();
                path.computeBounds(rectF, true);
                Region region = new Region();
                // The region is the path clipped to its own bounds, so contains tests the filled
                // shape against the raw tap pixel.
                region.setPath(path, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));
                hit = region.contains((int)motionEvent.getX(), (int)motionEvent.getY());
            }
            if (hit) {
                // Fill mode reports the tap location itself, not a point snapped to the outline.
                geoPoint2 = geoPoint;
            }
        }
        if (geoPoint2 != null) {
            this.setLastPoint(geoPoint2);
            return true;
        }
        return false;
    }

    public void setLastPoint(GeoPoint geoPoint) {
        this.lastPoint = geoPoint;
        InfoBubble listener = this.listener;
        if (listener != null) {
            // Opens the bubble at the given point with zero offsets; without a listener only
            // lastPoint changes.
            listener.show(this, geoPoint, 0, 0);
        }
    }

    public final void setPoints(List list) {
        PathRenderer pathRenderer = this.renderer;
        ArrayList points = pathRenderer.points;
        points.clear();
        // Clearing the cached projections and validity flags makes the next draw or tap reproject
        // the new points.
        pathRenderer.projectedPoints = null;
        pathRenderer.cachedValues = null;
        pathRenderer.projectedValid = false;
        pathRenderer.valuesValid = false;
        pathRenderer.state.reset();
        for (GeoPoint point : (List<GeoPoint>) list) {
            points.add(point);
            pathRenderer.projectedValid = false;
            pathRenderer.valuesValid = false;
        }
        if (this.renderer.points.size() == 0) {
            // With no points, the anchor falls back to (0, 0) instead of a bounds centre.
            this.lastPoint = new GeoPoint(0.0, 0.0);
            return;
        }
        GeoPoint lastPoint = this.lastPoint;
        if (lastPoint == null) {
            lastPoint = new GeoPoint(0.0, 0.0);
            this.lastPoint = lastPoint;
        }
        BoundingBox bounds = this.renderer.getBounds();
        // The existing lastPoint object is updated in place, so anything holding it sees the new
        // centre. For example, longitudes 10 to 20 give lng 15.
        lastPoint.lng = (bounds.maxLongitude + bounds.minLongitude) / 2.0;
        lastPoint.lat = bounds.centerLatitude();
    }

}
