/*
 * PathOverlay preset whose strokePaint is a new transparent fill and whose fillPaint is set to an
 * anti-aliased, opaque black stroke 10 pixels wide.
 */
package unnamed;

import android.graphics.Paint;

public final class OutlinePaints extends PathOverlay {
    public OutlinePaints() {
        super(true, true);
        this.strokePaint = new Paint();
        this.strokePaint.setColor(0x00000000);
        this.strokePaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(-16777216);
        this.fillPaint.setStrokeWidth(10.0f);
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setAntiAlias(true);
    }
}
