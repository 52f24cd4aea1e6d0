/*
 * Renders a sky polar plot: rings at 0, 30 and 60 degrees of elevation with labels, and N/E/S/W
 * spokes rotated by an optional heading. When hasTrack is set, it also draws a pass track split at
 * nowMillis into a faded past line and a dashed future line. Along the track it adds peak dots, a
 * selected sample, a direction arrow, and AOS and LOS rim markers. A heading arrow and a live
 * marker are drawn on top. Callers fill the public parallel arrays and flags and then invalidate,
 * and onDraw reads them. Paths, the scratch points and arrowPoints are reused on every frame. The
 * constructor measures the compass labels to size the margin outside the rim.
 */
package com.tordavio.radio.satellite.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tordavio.radio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CollectionUtils2;
import unnamed.ColorUtils;
import unnamed.RadioUtils;

public final class PolarPlotView extends View {
    public static final double[] COMPASS_ANGLES;
    public static final List COMPASS_LABELS;
    public static final int[] TICK_ANGLES;
    public static final ArrayList TICK_LABELS;
    /**
     * Parallel to elevations and timestamps: onDraw reads all three at the same index. peakIndices
     * and selectedIndex also index into these arrays.
     */
    public double[] azimuths;
    /**
     * Degrees subtracted from every azimuth in azimuthToPoint, which rotates the whole plot so the
     * heading points up.
     */
    public double headingOffset;
    public boolean hasHeading;
    public boolean hasTrack;
    public double losAzimuth;
    /**
     * Margin between the plot rim and the view edge, reserved for the compass labels. It is
     * derived in the constructor from the label size.
     */
    public final float outerRadius;
    /**
     * Each entry must be a valid index into elevations and azimuths, because onDraw reads them
     * without a bounds check.
     */
    public int[] peakIndices;
    public double[] elevations;
    public double aosAzimuth;
    public double markerAzimuth;
    public double markerElevation;
    /**
     * The start value Long.MIN_VALUE counts no sample as past unless a timestamp equals it, so the
     * whole track is drawn as future.
     */
    public long nowMillis;
    /**
     * onDraw counts the samples at or before nowMillis and uses that count as the split index.
     * That only matches time order if the timestamps are ascending.
     */
    public long[] timestamps;
    /**
     * A value of -1 means nothing is selected. Any other value must index the track arrays.
     */
    public int selectedIndex;
    public final String aosLabel;
    public final Path arrowPath;
    /**
     * Six floats holding three x, y corners, filled by buildArrow. The track arrow and the heading
     * arrow both use them in turn during one draw.
     */
    public final float[] arrowPoints;
    public final float arrowWidth;
    public final float arrowLength;
    public final int backgroundColor;
    public final Paint markerLinePaint;
    public final Paint markerDotPaint;
    public final Paint head;
    public final float markerRadius;
    public final float markerHaloRadius;
    public final Path futurePath;
    public final Paint futureArcPaint;
    public final Paint pastArcPaint;
    public final Paint selectedPaint;
    public final Paint peakDotPaint;
    public final float selectedRadius;
    public final float peakRadius;
    public final String losLabel;
    public final Paint markerHaloPaint;
    public final Paint labelPaint;
    public final float labelRadius;
    public final float labelPadY;
    public final float labelPadX;
    public final float labelOffset;
    public final float labelBaseline;
    public final Paint headingLabelPaint;
    public final float headingArrowSize;
    public final Paint gridPaint;
    public final float centerDotRadius;
    public final Path pastPath;
    public final Paint zeroRingPaint;
    /**
     * Two scratch points reused for every coordinate conversion, so onDraw allocates no PointF.
     */
    public final PointF scratchPoint;
    public final PointF scratchPoint2;
    public final float satDotRadius;
    public final Paint trackAccentPaint;

    static {
        // Each label is built from the tick at the same position, so TICK_LABELS.get(i) always
        // matches TICK_ANGLES[i]: "0°", "30°", "60°".
        int[] ticks = new int[]{0, 30, 60};
        TICK_ANGLES = ticks;
        ArrayList labels = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            labels.add(ticks[i] + "°");
        }
        TICK_LABELS = labels;
        COMPASS_ANGLES = new double[]{0.0d, 90.0d, 180.0d, 270.0d};
        COMPASS_LABELS = CollectionUtils2.listOf(new String[]{"N", "E", "S", "W"});
    }

    // Bit 2 of defaultsMask drops the attribute set.
    public PolarPlotView(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        int background = AppConfig.resolveColor(context, R.attr.surfaceColor);
        this.backgroundColor = background;
        int outlineAttr = R.attr.outlineVariantColor;
        int axisLabelColor = AppConfig.resolveColor(context, R.attr.themeTextPrimary);
        int primaryAttr = R.attr.primaryColor;
        int trackColor = AppConfig.resolveColor(context, primaryAttr);
        int accentColor = context.getColor(2131100925);
        int markerColor = context.getColor(2131101098);
        String aosText = context.getString(R.string.rotator_pass_scrub_aos);
        this.aosLabel = aosText;
        String losText = context.getString(R.string.rotator_pass_scrub_los);
        this.losLabel = losText;
        // Flag 1 is ANTI_ALIAS_FLAG; every paint here uses it.
        Paint grid = new Paint(1);
        grid.setColor(AppConfig.resolveColor(context, outlineAttr));
        grid.setStyle(Paint.Style.STROKE);
        grid.setStrokeWidth(dp(1.0f));
        this.gridPaint = grid;
        Paint axisText = new Paint(1);
        axisText.setColor(axisLabelColor);
        Resources resources = getResources();
        axisText.setTextSize(resources.getDimension(R.dimen.text_size_caption));
        Paint.Align align = Paint.Align.CENTER;
        axisText.setTextAlign(align);
        this.labelPaint = axisText;
        Paint headingText = new Paint(1);
        headingText.setColor(accentColor);
        Resources resources2 = getResources();
        headingText.setTextSize(resources2.getDimension(R.dimen.text_size_caption));
        headingText.setTextAlign(align);
        headingText.setFakeBoldText(true);
        this.headingLabelPaint = headingText;
        Paint futureArc = new Paint(1);
        futureArc.setColor(trackColor);
        futureArc.setStyle(Paint.Style.STROKE);
        futureArc.setStrokeWidth(dp(2.0f));
        float dp = dp(4.0f);
        // Dashes and gaps are both 4 dp, which marks the future part of the track.
        futureArc.setPathEffect(new DashPathEffect(new float[]{dp, dp}, 0.0f));
        this.futureArcPaint = futureArc;
        Paint pastArc = new Paint(1);
        // The past track uses the same colour as the future track at lower alpha, so the part
        // already flown looks faded.
        pastArc.setColor(ColorUtils.withAlpha(trackColor, 90));
        pastArc.setStyle(Paint.Style.STROKE);
        pastArc.setStrokeWidth(dp(2.0f));
        this.pastArcPaint = pastArc;
        Paint peakDot = new Paint(1);
        peakDot.setColor(trackColor);
        peakDot.setStyle(Paint.Style.FILL);
        this.peakDotPaint = peakDot;
        Paint markerDot = new Paint(1);
        markerDot.setColor(markerColor);
        markerDot.setStyle(Paint.Style.FILL);
        this.markerDotPaint = markerDot;
        Paint markerHalo = new Paint(1);
        markerHalo.setColor(ColorUtils.withAlpha(markerColor, 70));
        markerHalo.setStyle(Paint.Style.FILL);
        this.markerHaloPaint = markerHalo;
        Paint markerLine = new Paint(1);
        markerLine.setColor(ColorUtils.withAlpha(markerColor, 150));
        markerLine.setStyle(Paint.Style.STROKE);
        markerLine.setStrokeWidth(dp(1.5f));
        this.markerLinePaint = markerLine;
        Paint selected = new Paint(1);
        selected.setColor(accentColor);
        selected.setStyle(Paint.Style.FILL);
        this.selectedPaint = selected;
        Paint headFill = new Paint(1);
        headFill.setColor(axisLabelColor);
        headFill.setStyle(Paint.Style.FILL);
        this.head = headFill;
        Paint trackAccent = new Paint(1);
        trackAccent.setColor(accentColor);
        trackAccent.setStyle(Paint.Style.STROKE);
        trackAccent.setStrokeWidth(dp(2.0f));
        this.trackAccentPaint = trackAccent;
        Paint zeroRing = new Paint(1);
        zeroRing.setColor(axisLabelColor);
        zeroRing.setStyle(Paint.Style.STROKE);
        zeroRing.setStrokeWidth(dp(1.5f));
        this.zeroRingPaint = zeroRing;
        this.centerDotRadius = dp(2.0f);
        this.markerRadius = dp(7.0f);
        this.markerHaloRadius = dp(16.0f);
        this.arrowPoints = new float[6];
        this.arrowPath = new Path();
        this.scratchPoint = new PointF();
        this.scratchPoint2 = new PointF();
        this.pastPath = new Path();
        this.futurePath = new Path();
        this.azimuths = new double[0];
        this.elevations = new double[0];
        this.timestamps = new long[0];
        this.peakIndices = new int[0];
        this.selectedIndex = -1;
        // onDraw draws the marker only at elevation 0 or above, so -90 keeps it hidden until a
        // caller sets a real position.
        this.markerElevation = -90.0d;
        this.nowMillis = Long.MIN_VALUE;
        this.labelOffset = dp(14.0f);
        this.satDotRadius = dp(5.0f);
        this.selectedRadius = dp(3.5f);
        this.peakRadius = dp(1.75f);
        this.arrowLength = dp(12.0f);
        this.arrowWidth = dp(6.0f);
        this.headingArrowSize = dp(8.0f);
        this.labelPadX = dp(4.0f);
        this.labelPadY = dp(2.0f);
        // Each compass label is measured. Label height is the largest -bounds.top, i.e. the rise
        // above the baseline, and half-width comes from measureText.
        Rect textBounds = new Rect();
        float halfWidth = 0.0f;
        int labelHeight = 0;
        for (Iterator iterator = COMPASS_LABELS.iterator(); iterator.hasNext();) {
            String label = (String) iterator.next();
            labelPaint.getTextBounds(label, 0, label.length(), textBounds);
            labelHeight = Math.max(labelHeight, -textBounds.top);
            halfWidth = Math.max(halfWidth, labelPaint.measureText(label) / 2.0f);
        }
        float field = labelHeight / 2.0f;
        float maxArm = Math.max(halfWidth, field);
        float padding = dp(2.0f);
        // Drawing text at y + labelBaseline shifts the glyphs down by half their height, which
        // centres them vertically on the computed point.
        this.labelBaseline = field;
        this.labelRadius = Math.max(dp(12.0f), maxArm + padding);
        // The label centre sits labelRadius beyond the rim, and the margin adds one more arm plus
        // padding. For example, at density 2 with half-width 8 and height 20: field = 10, maxArm =
        // 10, labelRadius = max(24, 14) = 24, outerRadius = max(40, 38) = 40.
        this.outerRadius = Math.max(dp(20.0f), (this.labelRadius + maxArm) + padding);
    }

    public PolarPlotView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public PolarPlotView(Context context) {
        this(context, null, 6);
    }

    /**
     * A rewound path is empty, so the first visible sample starts a new contour with moveTo.
     * Without this, a line would be drawn from the origin.
     */
    public static void appendPoint(Path path, PointF point) {
        if (path.isEmpty()) {
            path.moveTo(point.x, point.y);
            return;
        }
        path.lineTo(point.x, point.y);
    }

    /**
     * Fills out with a triangle (x, y pairs): the tip at tipX/tipY pointing along direction
     * (radians, screen space), the base length behind it and width wide.
     */
    public static void buildArrow(float tipX, float tipY, double direction, float length, float width, float[] out) {
        float dx = (float) Math.cos(direction);
        float dy = (float) Math.sin(direction);
        // The base lies length behind the tip, and the two corners sit half the width to either
        // side along the perpendicular (-dy, dx). For example, direction 0, tip (10, 0), length 4
        // and width 2 give corners (6, 1) and (6, -1).
        float baseX = tipX - dx * length;
        float baseY = tipY - dy * length;
        out[0] = tipX;
        out[1] = tipY;
        out[2] = baseX - dy * width / 2.0f;
        out[3] = baseY + dx * width / 2.0f;
        out[4] = baseX + dy * width / 2.0f;
        out[5] = baseY - dx * width / 2.0f;
    }

    /** Radius of an elevation on a plot of maxRadius: the horizon (0) at the rim, 90 at the centre. */
    public static float elevationRadius(double elevationDegrees, float maxRadius) {
        // Linear in elevation: 60 degrees on a 90 px plot gives 30 px. Negative elevations land
        // outside the rim, which is why onDraw skips them for the track.
        return (float) ((90.0 - elevationDegrees) / 90.0) * maxRadius;
    }

    public final void elevationToPoint(double azimuthDegrees, double elevationDegrees, float cx, float cy, float maxRadius, PointF out) {
        // Elevation picks the radius, and azimuthToPoint then places that radius on the rotated
        // compass.
        azimuthToPoint(azimuthDegrees, elevationRadius(elevationDegrees, maxRadius), cx, cy, out);
    }

    public final float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public final void azimuthToPoint(double azimuthDegrees, float radius, float cx, float cy, PointF out) {
        // Minus 90 puts north at the top, and minus headingOffset rotates by the heading. For
        // example, with headingOffset 90, azimuth 90 gives angle -90, which is straight up.
        double angle = azimuthDegrees - this.headingOffset - ((double) 90.0f);
        out.set(cx + (((float) Math.cos(Math.toRadians(angle))) * radius), cy + (radius * ((float) Math.sin(Math.toRadians(angle)))));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        // The outerRadius margin is left around the plot so the compass labels fit inside the
        // view.
        float plotRadius = Math.min(cx, cy) - this.outerRadius;
        // drawColor fills the whole canvas, including the label margin.
        canvas.drawColor(this.backgroundColor);
        for (int elevationDeg : TICK_ANGLES) {
            float r = elevationRadius(elevationDeg, plotRadius);
            // The 0-degree ring is the horizon at the rim and gets the heavier paint. The 30- and
            // 60-degree rings use the grid paint.
            canvas.drawCircle(cx, cy, r, elevationDeg == 0 ? this.zeroRingPaint : this.gridPaint);
        }
        Paint paint = this.gridPaint;
        canvas.drawCircle(cx, cy, this.centerDotRadius, paint);
        for (int i = 0; i < 3; i++) {
            int tick = TICK_ANGLES[i];
            // The 0 label is skipped because its ring is the rim, where the N label already sits.
            if (tick != 0) {
                float r2 = elevationRadius(tick, plotRadius);
                Paint tickPaint = this.labelPaint;
                String label = (String) TICK_LABELS.get(i);
                // Each label is drawn at the top of its ring, offset right of the north spoke and
                // a little down so it does not sit on the line.
                canvas.drawText(label, cx + this.labelPadX, (cy - r2) + this.labelPadY, tickPaint);
            }
        }
        Paint axisPaint = this.gridPaint;
        for (int i = 0; i < COMPASS_ANGLES.length; i++) {
            double compassDeg = COMPASS_ANGLES[i];
            // Each spoke runs from the centre to the rim. Its label goes labelRadius beyond the
            // rim, so the labels turn with the heading.
            azimuthToPoint(compassDeg, plotRadius, cx, cy, this.scratchPoint);
            canvas.drawLine(cx, cy, this.scratchPoint.x, this.scratchPoint.y, axisPaint);
            azimuthToPoint(compassDeg, plotRadius + this.labelRadius, cx, cy, this.scratchPoint);
            canvas.drawText((String) COMPASS_LABELS.get(i), this.scratchPoint.x, this.scratchPoint.y + this.labelBaseline, this.labelPaint);
        }
        if (this.hasTrack) {
            int count = this.azimuths.length;
            Paint selectedDot = this.selectedPaint;
            // At least two samples are needed to draw a line and to pick the sample pair for the
            // direction arrow.
            if (count > 1) {
                long[] times = this.timestamps;
                long now = this.nowMillis;
                int nowIndex = 0;
                // The number of samples at or before now becomes the index where the past ends and
                // the future begins.
                for (long value : times) {
                    if (value <= now) {
                        nowIndex++;
                    }
                }
                this.pastPath.rewind();
                this.futurePath.rewind();
                for (int index = 0; index < count; index++) {
                    double elevation = this.elevations[index];
                    // Samples below the horizon are left out. The neighbours on either side of a
                    // gap are then joined by a straight lineTo.
                    if (!(elevation < 0.0d)) {
                        elevationToPoint(this.azimuths[index], elevation, cx, cy, plotRadius, this.scratchPoint);
                        if (index < nowIndex) {
                            appendPoint(this.pastPath, this.scratchPoint);
                        } else {
                            appendPoint(this.futurePath, this.scratchPoint);
                        }
                        // Join the past segment to the first future point.
                        if (index == nowIndex && index > 0) {
                            appendPoint(this.pastPath, this.scratchPoint);
                        }
                    }
                }
                canvas.drawPath(this.pastPath, this.pastArcPaint);
                canvas.drawPath(this.futurePath, this.futureArcPaint);
                for (int peakIndex : this.peakIndices) {
                    double peakElevation = this.elevations[peakIndex];
                    if (!(peakElevation < 0.0d)) {
                        elevationToPoint(this.azimuths[peakIndex], peakElevation, cx, cy, plotRadius, this.scratchPoint);
                        canvas.drawCircle(this.scratchPoint.x, this.scratchPoint.y, this.peakRadius, this.peakDotPaint);
                    }
                }
                int selected = this.selectedIndex;
                // The selected sample is drawn without an elevation check, so a negative elevation
                // puts it outside the rim.
                if (selected >= 0) {
                    elevationToPoint(this.azimuths[selected], this.elevations[selected], cx, cy, plotRadius, this.scratchPoint);
                    canvas.drawCircle(this.scratchPoint.x, this.scratchPoint.y, this.selectedRadius, selectedDot);
                }
                // The arrow sits about 60% of the way along the track. The index is coerced into
                // 0..length-2 so the next sample exists. For example, 10 samples give samples 6
                // and 7, and 2 samples give 1, coerced to 0.
                int bearingIndex = RadioUtils.coerceInInt((int) (count * 0.6d), 0, this.azimuths.length - 2);
                double bearingEl = this.elevations[bearingIndex];
                if (!(bearingEl < 0.0d) && !(this.elevations[bearingIndex + 1] < 0.0d)) {
                    elevationToPoint(this.azimuths[bearingIndex], bearingEl, cx, cy, plotRadius, this.scratchPoint);
                    elevationToPoint(this.azimuths[bearingIndex + 1], this.elevations[bearingIndex + 1], cx, cy, plotRadius, this.scratchPoint2);
                    // The direction is taken in screen space from one sample to the next, and the
                    // tip is placed on the later sample. This makes the arrow point in the
                    // direction of travel.
                    double direction = Math.atan2(this.scratchPoint2.y - this.scratchPoint.y, this.scratchPoint2.x - this.scratchPoint.x);
                    float tipX = this.scratchPoint2.x;
                    float tipY = this.scratchPoint2.y;
                    float length = this.arrowLength;
                    float width = this.arrowWidth;
                    float[] arrowPoints = this.arrowPoints;
                    buildArrow(tipX, tipY, direction, length, width, arrowPoints);
                    this.arrowPath.rewind();
                    this.arrowPath.moveTo(this.arrowPoints[0], this.arrowPoints[1]);
                    this.arrowPath.lineTo(this.arrowPoints[2], this.arrowPoints[3]);
                    this.arrowPath.lineTo(this.arrowPoints[4], this.arrowPoints[5]);
                    this.arrowPath.close();
                    canvas.drawPath(this.arrowPath, this.peakDotPaint);
                }
            }
            // AOS and LOS are plotted on the rim, which is the horizon, whatever their sampled
            // elevation. Their labels are drawn labelOffset inside the rim.
            azimuthToPoint(this.aosAzimuth, plotRadius, cx, cy, this.scratchPoint);
            canvas.drawCircle(this.scratchPoint.x, this.scratchPoint.y, this.satDotRadius, this.trackAccentPaint);
            double d = this.aosAzimuth;
            float lr = plotRadius - this.labelOffset;
            azimuthToPoint(d, lr, cx, cy, this.scratchPoint);
            canvas.drawText(this.aosLabel, this.scratchPoint.x, this.scratchPoint.y + this.labelBaseline, this.headingLabelPaint);
            azimuthToPoint(this.losAzimuth, plotRadius, cx, cy, this.scratchPoint);
            // AOS is drawn as a hollow ring with the accent stroke, and LOS as a filled dot with
            // the selected paint, so the two ends differ.
            canvas.drawCircle(this.scratchPoint.x, this.scratchPoint.y, this.satDotRadius, selectedDot);
            azimuthToPoint(this.losAzimuth, lr, cx, cy, this.scratchPoint);
            canvas.drawText(this.losLabel, this.scratchPoint.x, this.scratchPoint.y + this.labelBaseline, this.headingLabelPaint);
        }
        if (this.hasHeading) {
            // A direction of π/2 points down the screen. The tip sits on the top of the rim and
            // the base extends up into the margin, so the arrow marks the up direction of the
            // rotated plot.
            buildArrow(cx, cy - plotRadius, 1.5707963267948966d, this.headingArrowSize, this.headingArrowSize / 2.0f, this.arrowPoints);
            this.arrowPath.rewind();
            this.arrowPath.moveTo(this.arrowPoints[0], this.arrowPoints[1]);
            this.arrowPath.lineTo(this.arrowPoints[2], this.arrowPoints[3]);
            this.arrowPath.lineTo(this.arrowPoints[4], this.arrowPoints[5]);
            this.arrowPath.close();
            canvas.drawPath(this.arrowPath, this.head);
        }
        // The live marker appears only at elevation 0 or above. The line from the centre is drawn
        // first, then the halo, then the dot on top.
        if (this.markerElevation >= 0.0d) {
            elevationToPoint(this.markerAzimuth, this.markerElevation, cx, cy, plotRadius, this.scratchPoint);
            canvas.drawLine(cx, cy, this.scratchPoint.x, this.scratchPoint.y, this.markerLinePaint);
            canvas.drawCircle(this.scratchPoint.x, this.scratchPoint.y, this.markerHaloRadius, this.markerHaloPaint);
            canvas.drawCircle(this.scratchPoint.x, this.scratchPoint.y, this.markerRadius, this.markerDotPaint);
        }
    }

    public final void setHeading(Double angle) {
        // null clears the heading and resets the offset to 0, so the plot returns to north-up.
        this.hasHeading = angle != null;
        this.headingOffset = angle != null ? angle.doubleValue() : 0.0d;
        invalidate();
    }
}
