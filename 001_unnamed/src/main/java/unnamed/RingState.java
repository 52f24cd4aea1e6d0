package unnamed;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Drawing state of the progress ring: its paints, trim and rotation (in turns), the values they
 * started the current cycle from, the arrow, and the colors it cycles through.
 */
public final class RingState {
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    public final Paint arrowPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    public float startTrim;
    public float endTrim;
    public float rotation;
    public float strokeWidth = 5.0f;
    public int[] colors;
    public int colorIndex;
    public float startTrimStart;
    public float endTrimStart;
    public float rotationStart;
    public boolean showArrow;
    public Path arrowPath;
    public float arrowScale = 1.0f;
    public float centerRadius;
    public float arrowWidth;
    public float arrowHeight;
    public int alpha = 255;
    public int currentColor;

    public RingState() {
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.arrowPaint.setStyle(Paint.Style.FILL);
        this.arrowPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(0);
    }

    /** Selects the color the ring draws with; index must lie inside colors. */
    public void setColorIndex(int index) {
        this.colorIndex = index;
        this.currentColor = this.colors[index];
    }
}
