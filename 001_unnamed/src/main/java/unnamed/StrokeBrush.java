/*
 * A PathOverlay drawn as a black, anti-aliased stroke of width 10; setLastPoint stores the point
 * and, when a listener is set, shows that InfoBubble at the point.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import org.osmdroid.util.GeoPoint;

public final class StrokeBrush extends PathOverlay {

    public StrokeBrush() {
        super( false, false );
        this.fillPaint.setColor( Color.BLACK );
        this.fillPaint.setStrokeWidth( 10 );
        this.fillPaint.setStyle( Paint.Style.STROKE );
        this.fillPaint.setAntiAlias( true );
    }

    @Override
    public final void setLastPoint( GeoPoint geoPoint ) {
        this.lastPoint = geoPoint;
        InfoBubble bubbleInfo = this.listener;
        if ( bubbleInfo != null ) {
            bubbleInfo.show( this, geoPoint, 0, 0 );
        }
    }
}
