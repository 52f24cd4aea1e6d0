/*
 * Draws a circular progress arc, either as a plain canvas arc or as a piece cut from a prebuilt
 * wavy ring. onPrepare builds the ring into the inherited path and pathMeasure. drawArc turns
 * fractional start and end positions into angles, strokes the arc and then adds rounded caps
 * through drawCap. The ring runs around the circle twice, so every distance lookup halves a
 * fraction of the full length. radius, offset and segmentCount from the last build are kept, and
 * drawArc rebuilds only when one of them changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;

import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;

public final class ArcProgressDrawer extends SwipeDrawable {
   
   /**
    * arcLength divided by radius gives, in radians, the angle kept free at each end for a cap; the
    * caps themselves are drawn 2 × arcLength long.
    */
   public float radius, lastRadius, strokeWidth, arcLength, segmentLength, trimScale, progressFraction, offset;
   
   public final RectF arcBounds = new RectF();
   
   /**
    * Reused on every stroked draw to hold the position and tangent of the start and end caps.
    */
   public final Pair endCaps = new Pair<>(new TransformState(), new TransformState());
   
   public int segmentCount;
   
   public boolean reverse;
   
   public ArcProgressDrawer(PassSettings host) { super(host); }
   
   /**
    * Rebuilds path as a circle scaled by radius, or as a wavy ring when the host enables it for
    * the current direction; pathMeasure is left on whichever path results.
    */
   @Override public final void onPrepare() {
      var path = this.path;
      path.rewind();
      path.moveTo(1f, 0f);
      // Unit circle from four cubic Béziers, traced twice
      for (int i = 0; i < 2; i++) {
         // Tracing twice lets drawArc take a piece that starts anywhere in the first turn and
         // spans up to a full turn without wrapping.
         path.cubicTo(1f, 0.5522848f, 0.5522848f, 1f, 0f, 1f);
         path.cubicTo(-0.5522848f, 1f, -1f, 0.5522848f, -1f, 0f);
         path.cubicTo(-1f, -0.5522848f, -0.5522848f, -1f, 0f, -1f);
         path.cubicTo(0.5522848f, -1f, 1f, -0.5522848f, 1f, 0f);
      }
      var matrix = this.matrix;
      matrix.reset();
      matrix.setScale(radius, radius);
      path.transform(matrix);
      var host = this.host;
      var pathMeasure = this.pathMeasure;
      if (host.isEnabledFor(reverse)) {
         pathMeasure.setPath(path, false);
         var randomOffset = this.offset;
         path.rewind();
         var pathLength = pathMeasure.getLength();
         // Example: radius 100 gives a doubled length of about 1256.6; with a segment setting of
         // 40 that is 15.7, truncated to 15.
         var segments = pathLength / (reverse ? host.reverseSegments : host.forwardSegments) / 2f;
         int renderSegments = Math.max(3, (int) segments);
         // Doubling keeps the count even and at least 6: 15 becomes 30 segments of about 41.9
         // each.
         renderSegments *= 2;
         segmentLength = pathLength / renderSegments;
         var pairs = new ArrayList<TransformState>();
         // Each segment adds its start point and its midpoint; only the midpoint goes through
         // advance(offset * 2f), so only alternate points are displaced.
         for (int i = 0; i < renderSegments; i++) {
            var p0 = new TransformState();
            pathMeasure.getPosTan(i * segmentLength, p0.position, p0.direction);
            var p1 = new TransformState();
            pathMeasure.getPosTan(i * segmentLength + segmentLength / 2f, p1.position, p1.direction);
            pairs.add(p0);
            p1.advance(randomOffset * 2f);
            pairs.add(p1);
         }
         // Repeating the first point closes the loop, so the last curve ends where the first
         // began.
         pairs.add(pairs.get(0));
         // Control points sit 0.48 of half a segment along the tangents; a segmentLength of 41.9
         // gives about 10.05.
         var d = segmentLength / 2f * 0.48f;
         var start = pairs.get(0);
         var startPoint = start.position;
         path.moveTo(startPoint[0], startPoint[1]);
         int count = pairs.size();
         for (int i = 1; i < count; i++) {
            var end = pairs.get(i);
            float[] startPos = start.position, startDir = start.direction;
            float[] p0 = new float[2], d0 = new float[2];
            System.arraycopy(startPos, 0, p0, 0, 2);
            System.arraycopy(startDir, 0, d0, 0, 2);
            new Matrix();
            float[] endPos = end.position, endDir = end.direction;
            float[] p1 = new float[2], d1 = new float[2];
            System.arraycopy(endPos, 0, p1, 0, 2);
            System.arraycopy(endDir, 0, d1, 0, 2);
            new Matrix();
            // The first control point goes forward along the start tangent and the second goes
            // backward along the end tangent, so neighbouring curves meet in the same direction.
            double degrees = Math.atan2(d0[1], d0[0]);
            p0[0] = (float) (p0[0] + d * Math.cos(degrees));
            p0[1] = (float) (p0[1] + d * Math.sin(degrees));
            degrees = Math.atan2(d1[1], d1[0]);
            p1[0] = (float) (p1[0] - d * Math.cos(degrees));
            p1[1] = (float) (p1[1] - d * Math.sin(degrees));
            path.cubicTo(p0[0], p0[1], p1[0], p1[1], endPos[0], endPos[1]);
            start = end;
         }
      }
      // Re-measured so that later length and segment queries see the path just built, whether
      // plain or wavy.
      pathMeasure.setPath(path, false);
   }
   
   /**
    * totalStart and totalEnd are fractions of a turn; gap0 and gap1 are lengths trimmed from the
    * start and the end, turned into angles by dividing by radius.
    */
   public final void drawArc(Canvas canvas, Paint paint, float totalStart, float totalEnd, int color, int gap0, int gap1, float scale, float offset, boolean useAnimation) {
      // An end before the start wraps around: start 0.8 and end 0.1 give total 0.3.
      var total = totalEnd >= totalStart ? totalEnd - totalStart : totalEnd + 1f - totalStart;
      var start = totalStart % 1f;
      if (start < 0f) start += 1f;
      // An arc that wraps past the end is drawn in two parts
      if (progressFraction < 1f) {
         // Example: start 0.8 with total 0.3 reaches 1.1, so [0.8, 1] keeps gap0 and [1, 1.1]
         // keeps gap1; the second call normalises 1 to 0.
         var end = start + total;
         if (end > 1f) {
            drawArc(canvas, paint, start, 1f, color, gap0, 0, scale, offset, useAnimation);
            drawArc(canvas, paint, 1f, end, color, 0, gap1, scale, offset, useAnimation);
            return;
         }
      }
      var overlap = arcLength / radius;
      overlap = (float) Math.toDegrees(overlap);
      // Arcs that are nearly full grow so their ends meet: total 1.0 with an overlap of 18 degrees
      // gives exceed 0.01 × 18 / 180 / 0.01 = 0.1, and a static arc moves back 0.05 to stay
      // centred.
      var exceed = total - 0.99f;
      if (exceed >= 0f) {
         exceed = exceed * overlap / 180f / 0.01f;
         total += exceed;
         if (!useAnimation) start -= exceed / 2f;
      }
      start = Interpolation.lerp(1f - progressFraction, 1f, start);
      total = Interpolation.lerp(0f, progressFraction, total);
      var degrees = (float) Math.toDegrees(gap0 / radius);
      var sweep = 360f * total - degrees - (float) Math.toDegrees(gap1 / radius);
      var begin = 360f * start + degrees;
      // Nothing is drawn once the gaps use up the whole sweep.
      if (sweep <= 0f) return;
      // The wavy path is used only for animated draws with a positive scale, and only when the
      // host enables it for this direction.
      var file = this.host.isEnabledFor(reverse) && useAnimation && scale > 0f;
      paint.setAntiAlias(true);
      paint.setColor(color);
      paint.setStrokeWidth(strokeWidth);
      final Pair<TransformState, TransformState> caps = this.endCaps;
      // size is the angle that both caps need together.
      var size = overlap * 2f;
      var diameter = arcLength * 2f;
      var pathMeasure = this.pathMeasure;
      // Too short for a stroke: only a scaled cap is drawn
      if (sweep < size) {
         // The lone cap shrinks in proportion: a sweep of half of size draws it at scale 0.5,
         // centred half an overlap past begin.
         var progress = sweep / size;
         var offAngle = begin + progress * overlap;
         var offPos = new TransformState();
         if (!file) {
            offPos.rotate(offAngle + 90f);
            offPos.advance(-radius);
         } else {
            var length = pathMeasure.getLength();
            var pro = offAngle / 360f;
            // Halved because the path holds two turns.
            var off = length * pro / 2f;
            var move = trimScale * scale;
            if (radius != lastRadius || move != this.offset) {
               this.offset = move;
               lastRadius = radius;
               onPrepare();
            }
            pathMeasure.getPosTan(off, offPos.position, offPos.direction);
         }
         paint.setStyle(Paint.Style.FILL);
         drawCap(canvas, paint, offPos, diameter, strokeWidth, progress);
         return;
      }
      paint.setStyle(Paint.Style.STROKE);
      var style = this.host;
      // Round caps are used only at capRatio 0.5, and in that case the separate caps below are
      // skipped.
      paint.setStrokeCap(style.roundCaps && style.capRatio == 0.5f ? Paint.Cap.ROUND : Paint.Cap.BUTT);
      // Each cap takes one overlap, so the stroke starts after the first cap and stops before the
      // second.
      begin += overlap;
      sweep -= size;
      caps.first.reset();
      caps.second.reset();
      if (!file) {
         caps.first.rotate(begin + 90f);
         caps.first.advance(-radius);
         caps.second.rotate(begin + sweep + 90f);
         caps.second.advance(-radius);
         var radius = this.radius;
         var oval = arcBounds;
         var cut = -radius;
         oval.set(cut, cut, radius, radius);
         canvas.drawArc(oval, begin, sweep, false, paint);
      } else {
         var di = 360f;
         begin /= di;
         sweep /= di;
         var all = trimScale * scale;
         var force = false;
         if (reverse) force = true;
         var reverseSegments = force ? style.reverseSegments: style.forwardSegments;
         if (radius != lastRadius || all != this.offset || reverseSegments != segmentCount) {
            this.offset = all;
            segmentCount = reverseSegments;
            lastRadius = radius;
            onPrepare();
         }
         var segmentPath = this.scaledPath;
         segmentPath.rewind();
         // Clamping sweep to one turn, with begin kept below one, keeps the end distance within
         // the doubled path length.
         sweep = AppConfig.clamp(sweep, 0f, 1f);
         var rotation = 0f;
         if (style.isEnabledFor(reverse)) {
            // per is how many segments fit around the circle; the offset argument divided by it
            // shifts begin along the wave, and rotation turns the result back by the same angle,
            // so the arc stays in place while the wave pattern moves.
            var per = radius * 2.0 * Math.PI / segmentLength;
            var time = offset / (float) per;
            begin += time;
            rotation -= 360f * time;
         }
         begin %= 1f;
         var startDistance = pathMeasure.getLength() * begin / 2f;
         var length = pathMeasure.getLength();
         var offAngle = begin + sweep;
         var end = length * offAngle / 2f;
         // true starts the extracted piece with a moveTo, so it is not joined to anything already
         // in segmentPath.
         pathMeasure.getSegment(startDistance, end, segmentPath, true);
         caps.first.reset();
         pathMeasure.getPosTan(startDistance, caps.first.position, caps.first.direction);
         caps.second.reset();
         pathMeasure.getPosTan(end, caps.second.position, caps.second.direction);
         var matrix = this.matrix;
         matrix.reset();
         matrix.setRotate(rotation);
         caps.first.rotate(rotation);
         caps.second.rotate(rotation);
         segmentPath.transform(matrix);
         canvas.drawPath(segmentPath, paint);
      }
      if (style.roundCaps && style.capRatio == 0.5f) return;
      // Caps are drawn only when arcLength is positive.
      if (arcLength > 0f) {
         paint.setStyle(Paint.Style.FILL);
         drawCap(canvas, paint, caps.first, diameter, strokeWidth, 1f);
         drawCap(canvas, paint, caps.second, diameter, strokeWidth, 1f);
      }
   }
   
   /**
    * Draws a rounded rectangle length long and at most strokeWidth tall, centred on the state
    * position, turned to its direction and scaled about that point. The corner radius is arcLength
    * scaled by height / strokeWidth and capped at half the length: strokeWidth 10, width 10,
    * arcLength 4 and length 8 give a radius of 4.
    */
   public final void drawCap(Canvas canvas, Paint paint, TransformState state, float length, float width, float scale) {
      var height = Math.min(width, strokeWidth);
      var value = arcLength * height / strokeWidth;
      var radius = length / 2f;
      radius = Math.min(radius, value);
      var area = new RectF(-length / 2f, -height / 2f, length / 2f, height / 2f);
      canvas.save();
      var position = state.position;
      var tx = position[0];
      var ty = position[1];
      canvas.translate(tx, ty);
      var direction = state.direction;
      double bodyAngle = Math.atan2(direction[1], direction[0]);
      canvas.rotate((float) Math.toDegrees(bodyAngle));
      canvas.scale(scale, scale);
      canvas.drawRoundRect(area, radius, radius, paint);
      canvas.restore();
   }
   
   /**
    * Rotates the canvas by state.offsetY and takes the direction from state.dragging, then draws
    * the animated arc from velocityX to velocityY with no gaps, passing state.scale and
    * state.offsetX as scale and offset.
    */
   public final void drawRotated(Canvas canvas, Paint paint, MotionState state, int color) {
      color = MaterialColors.compositeARGBWithAlpha(state.pointerId, color);
      canvas.save();
      canvas.rotate(state.offsetY);
      reverse = state.dragging;
      drawArc(canvas, paint, state.velocityX, state.velocityY, color, 0, 0, state.scale, state.offsetX, true);
      canvas.restore();
   }
   
   /**
    * Always forward and never animated, so the plain canvas arc is used, with the same gap at both
    * ends.
    */
   public final void drawUnrotated(Canvas canvas, Paint paint, float start, float end, int color, int style, int gap) {
      color = MaterialColors.compositeARGBWithAlpha(color, style);
      reverse = false;
      drawArc(canvas, paint, start, end, color, gap, gap, 0f, 0f, false);
   }
   
   /**
    * baseSize plus padding on both sides.
    */
   public final int getTotalSize() { return host.baseSize + host.padding * 2; }
}
