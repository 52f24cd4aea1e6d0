/*
 * Draws a small pass thumbnail: an outline ring, optional centred badge text and, while hasPass is
 * set, a curved arc across the ring. The arc runs from the point on the ring at startAzimuth to
 * the point at endAzimuth and bends toward the centre by maxElevation. Callers set the public pass
 * fields and invalidate, and onDraw reads them. Elevation is mapped with
 * PolarPlotView.elevationRadius, so the peak sits at the same relative radius as on the full plot.
 */
package com.tordavio.radio.satellite.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tordavio.radio.R;

import unnamed.AppConfig;

public final class PassArcView extends View {
    public double endAzimuth;
    public boolean hasPass;
    public double maxElevation;
    public double startAzimuth;
    public final Path arcPath = new Path();
    public final Paint arcPaint;
    public final float circleInset;
    public final Paint circlePaint;
    public final float dotRadius;
    public final Paint endDotPaint;
    public final Paint startDotPaint;

    // Bit 2 of defaultsMask drops the attribute set.
    public PassArcView(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        // Flag 1 is ANTI_ALIAS_FLAG, the same flag badgePaint names explicitly.
        Paint circle = new Paint(1);
        circle.setColor(AppConfig.resolveColor(context, R.attr.outlineVariantColor));
        circle.setStyle(Paint.Style.STROKE);
        circle.setStrokeWidth(dp(1.0f));
        this.circlePaint = circle;
        Paint arc = new Paint(1);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(dp(2.0f));
        this.arcPaint = arc;
        Paint endDot = new Paint(1);
        endDot.setStyle(Paint.Style.FILL);
        this.endDotPaint = endDot;
        Paint startDot = new Paint(1);
        startDot.setStyle(Paint.Style.STROKE);
        startDot.setStrokeWidth(dp(1.0f));
        this.startDotPaint = startDot;
        // Both sizes are converted to pixels once here. The inset keeps the ring stroke and the
        // endpoint dots inside the view bounds.
        this.dotRadius = dp(2.5f);
        this.circleInset = dp(3.0f);
    }

    public PassArcView(Context context, AttributeSet attrs) {
        // Mask 4 leaves bit 2 clear, so the attributes from layout inflation are kept.
        this(context, attrs, 4);
    }

    public PassArcView(Context context) {
        // Mask 6 has bit 2 set, which drops the attribute set; it is null here anyway.
        this(context, null, 6);
    }

    /** Badge text drawn over the ring (the up-next list marks untracked satellites); null for none. */
    public String badgeText;
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The text also becomes the content description, so accessibility services read the same
     * badge. invalidate schedules the redraw.
     */
    public final void setText(String text) {
        this.badgeText = text;
        setContentDescription(text);
        invalidate();
    }

    public final float dp(float dp) {
        return getResources().getDisplayMetrics().density * dp;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        // The ring radius is half the shorter side minus the inset. For example, a 48x48 px view
        // at density 2 gives cx = 24 and an inset of 6, so maxR = 18.
        float maxR = Math.min(cx, cy) - this.circleInset;
        canvas.drawCircle(cx, cy, maxR, this.circlePaint);
        if (this.badgeText != null) {
            this.badgePaint.setTextAlign(Paint.Align.CENTER);
            this.badgePaint.setTextSize(dp(10.0f));
            // Subtracting half of (descent + ascent) centres the glyphs vertically on cy, because
            // ascent is negative.
            canvas.drawText(this.badgeText, cx, cy - ((this.badgePaint.descent() + this.badgePaint.ascent()) / 2.0f), this.badgePaint);
        }
        if (!this.hasPass) {
            return;
        }
        int[] tickAngles = PolarPlotView.TICK_ANGLES;
        // Subtracting 90 degrees puts azimuth 0 at the top of the view. Because screen y grows
        // downward, azimuth then increases clockwise; for example, 90 lands directly right of
        // centre.
        float aosX = cx + (((float) Math.cos(Math.toRadians(this.startAzimuth - ((double) 90.0f)))) * maxR);
        float aosY = cy + (((float) Math.sin(Math.toRadians(this.startAzimuth - ((double) 90.0f)))) * maxR);
        float losX = cx + (((float) Math.cos(Math.toRadians(this.endAzimuth - ((double) 90.0f)))) * maxR);
        float losY = cy + (((float) Math.sin(Math.toRadians(this.endAzimuth - ((double) 90.0f)))) * maxR);
        // Higher peaks pull the curve toward the centre. For example, maxElevation 45 with maxR 18
        // gives peakR 9.
        float peakR = PolarPlotView.elevationRadius(this.maxElevation, maxR);
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by 360
        // and anything above 180 is shifted down. This leaves the span in (-180, 180], the short
        // way round. For example, start 350 and end 10 give -340, then 20; start 10 and end 350
        // give -20.
        double arcSpan = (this.endAzimuth - this.startAzimuth) % 360.0d;
        if (arcSpan != 0.0d && Math.signum(arcSpan) != Math.signum(360.0d)) {
            arcSpan += 360.0d;
        }
        if (arcSpan > 180.0d) {
            arcSpan -= 360.0d;
        }
        // The mid azimuth lies halfway along that short span and is wrapped into [0, 360). For
        // example, start 350 with span 20 gives 360 % 360 = 0.
        double midAz = (this.startAzimuth + (arcSpan / 2.0d)) % 360.0d;
        if (midAz != 0.0d && Math.signum(midAz) != Math.signum(360.0d)) {
            midAz += 360.0d;
        }
        float midX = cx + (peakR * ((float) Math.cos(Math.toRadians(midAz - ((double) 90.0f)))));
        float midY = cy + (peakR * ((float) Math.sin(Math.toRadians(midAz - ((double) 90.0f)))));
        // rewind clears the path but keeps its storage, so each frame reuses the one Path instead
        // of allocating a new one.
        this.arcPath.rewind();
        this.arcPath.moveTo(aosX, aosY);
        // A quadratic Bezier passes through (P0 + 2C + P2) / 4 at t = 0.5. Solving for that point
        // to equal the mid point gives C = 2*mid - (P0 + P2) / 2, so the curve passes exactly
        // through the peak point.
        float controlX = (2.0f * midX) - ((aosX + losX) / 2.0f);
        float controlY = (2.0f * midY) - ((aosY + losY) / 2.0f);
        Path path = this.arcPath;
        path.quadTo(controlX, controlY, losX, losY);
        canvas.drawPath(path, this.arcPaint);
        // The start dot is stroked and so drawn hollow, while the end dot is filled. This keeps
        // the two ends apart at a glance.
        canvas.drawCircle(aosX, aosY, this.dotRadius, this.startDotPaint);
        canvas.drawCircle(losX, losY, this.dotRadius, this.endDotPaint);
    }
}
