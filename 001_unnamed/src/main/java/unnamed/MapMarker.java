/*
 * Draws and hit-tests a square location icon placed at a corner, an edge or the centre of an
 * osmdroid MapView. On first use, getIcon builds four bitmap variants, each a filled square with
 * the arrow or dot drawable on top, and caches them. Building them sets iconSize, which feeds
 * updateOffsets and every position computeOffset returns. isHit tests a touch against the box
 * computeOffset gives for the same shifted flag, so it matches the drawn icon only when both use
 * the same flag.
 */
package unnamed;

import com.tordavio.radio.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

public final class MapMarker {
    public Paint fillPaint;
    public Bitmap iconAlt;
    public Bitmap iconEndA;
    public Bitmap iconEndB;
    public Bitmap iconFull;
    public int iconSize;
    public final MapView mapView;
    public float marginRight;
    public float marginBottom;
    public int horizontalAnchor;
    public int verticalAnchor;
    public float baseX;
    public float baseY;
    public float anchorU;
    public float anchorV;
    public float extraY;
    public boolean centered;

    /**
     * Starts centred, with anchors 2 and 3 and both anchor fractions at 0.5. iconSize is still 0
     * here, so updateOffsets leaves every offset at 0 except marginBottom, which takes extraY.
     */
    public MapMarker(MapView mapView) {
        new Point();
        this.mapView = mapView;
        this.centered = true;
        this.horizontalAnchor = 2;
        this.verticalAnchor = 3;
        this.anchorU = 0.5f;
        this.anchorV = 0.5f;
        updateOffsets();
    }

    public final Bitmap getIcon(boolean arrow, boolean highlighted) {
        // iconFull serves as the cache flag: all four variants are built together on the first
        // call, and each createIcon call resets iconSize and the offsets.
        if (this.iconFull == null) {
            Bitmap full = createIcon(true, true);
            Bitmap endA = createIcon(true, false);
            Bitmap alt = createIcon(false, true);
            Bitmap endB = createIcon(false, false);
            this.iconFull = full;
            this.iconEndA = endA;
            this.iconAlt = alt;
            this.iconEndB = endB;
            this.iconSize = full.getWidth();
            updateOffsets();
        }
        if (arrow) {
            if (highlighted) {
                return this.iconFull;
            }
            return this.iconEndA;
        } else if (highlighted) {
            return this.iconAlt;
        } else {
            return this.iconEndB;
        }
    }

    public final float computeOffset(boolean shifted, boolean horizontal) {
        int width;
        float f;
        MapView mapView = this.mapView;
        if (horizontal) {
            width = mapView.getWidth();
            // After MixUtils.decrementChecked, the anchor picks one of three placements: 0 uses
            // baseX, 1 centres on the view and 2 sits against the right edge minus marginRight.
            // Any other result throws IllegalArgumentException.
            switch (MixUtils.decrementChecked(this.horizontalAnchor)) {
                case 0:
                    f = this.baseX;
                    break;
                case 1:
                    f = width / 2.0f;
                    // Example: width 1080, iconSize 48, anchorV 0.5 and centered give 540 - (12 +
                    // 48) = 480. With shifted also set, the return below gives 24 + 480 + 48 =
                    // 552.
                    f -= this.centered ? this.anchorV * this.iconSize / 2.0f + this.iconSize : this.iconSize / 2.0f;
                    break;
                case 2:
                    f = (width - this.marginRight) - this.iconSize;
                    f -= this.centered ? this.anchorV * this.iconSize + this.iconSize : 0.0f;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            if (this.centered && shifted) {
                return this.anchorV * this.iconSize + (f + this.iconSize);
            }
            return f;
        }
        width = mapView.getHeight();
        switch (MixUtils.decrementChecked(this.verticalAnchor)) {
            case 0:
                f = this.baseY;
                break;
            case 1:
                f = width / 2.0f;
                f -= this.centered ? this.iconSize / 2.0f : this.anchorV * this.iconSize / 2.0f + this.iconSize;
                break;
            case 2:
                f = (width - this.marginBottom) - this.iconSize;
                f -= this.centered ? 0.0f : this.anchorV * this.iconSize + this.iconSize;
                break;
            default:
                throw new IllegalArgumentException();
        }
        // The vertical rule runs the other way from the horizontal one: anchorV * iconSize +
        // iconSize is added only when neither centered nor shifted is set.
        if (this.centered || shifted) {
            return f;
        }
        return this.anchorV * this.iconSize + (f + this.iconSize);
    }

    public final Bitmap createIcon(boolean arrow, boolean highlighted) {
        Bitmap bitmap = ((BitmapDrawable) this.mapView.getResources().getDrawable(arrow ? R.drawable.people_location_arrow : R.drawable.people_location_dot)).getBitmap();
        this.iconSize = bitmap.getWidth();
        updateOffsets();
        Bitmap result = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(highlighted ? -1 : -3355444);
        paint.setStyle(Paint.Style.FILL);
        // The right and bottom edges are exclusive, so a 48 px icon fills 0 to 47.
        float edge = this.iconSize;
        canvas.drawRect(0.0f, 0.0f, edge, edge, paint);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint) null);
        return result;
    }

    public final boolean isHit(MotionEvent motionEvent, boolean shifted) {
        int action = motionEvent.getAction();
        // Only MotionEvent.ACTION_DOWN (0) and ACTION_UP (1) can hit; moves and all other actions
        // return false.
        if (action != 0 && action != 1) {
            return false;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        float f = x;
        float left = computeOffset(shifted, true);
        // Both bounds are inclusive, so the box spans iconSize + 1 pixels on each axis.
        if (f < left || f > this.iconSize + left) {
            return false;
        }
        float f2 = y;
        float top = computeOffset(shifted, false);
        return f2 >= top && f2 <= ((float) this.iconSize) + top;
    }

    /**
     * With anchorU 0.5 and iconSize 48, baseX, baseY and marginRight become 24, and marginBottom
     * becomes 24 + extraY.
     */
    public final void updateOffsets() {
        this.marginBottom = 0.0f + (this.anchorU * this.iconSize);
        this.baseX = this.marginBottom;
        this.baseY = this.marginBottom;
        this.marginRight = this.marginBottom;
        this.marginBottom = (this.anchorU * this.iconSize) + this.extraY;
    }
}
