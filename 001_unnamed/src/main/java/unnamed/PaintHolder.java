/*
 * Holds one Paint instance in a final field.
 */
package unnamed;

import android.graphics.Paint;

public final class PaintHolder {
	public final Paint paint;

	public PaintHolder(Paint paint) {
		this.paint = paint;
	}
}
