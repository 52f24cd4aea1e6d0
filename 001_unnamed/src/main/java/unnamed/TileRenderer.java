package unnamed;

import android.graphics.Rect;

/**
 * Draws the tiles covering a viewport at a fractional zoom. Subclasses load resources for the zoom
 * in prepareZoom, paint each tile in drawTile and flush in finishDraw, called in that order once
 * per drawVisibleTiles.
 */
public abstract class TileRenderer {
	/** Range of tile numbers covered by the viewport, filled in by drawVisibleTiles. */
	public final Rect bounds = new Rect();

	/** If set to true, tiles left or right of the map are drawn too, with wrapped tile numbers. */
	public boolean wrapX = false;

	/** If set to true, tiles above or below the map are drawn too, with wrapped tile numbers. */
	public boolean wrapY = false;
	
	/** The zoom level of the visible tiles. */
	public int zoom;

	public abstract void prepareZoom();

	public abstract void drawTile(long tileIndex, int tileNumberX, int tileNumberY);
	
	public abstract void finishDraw();

	/**
	 * Computes tile coverage and iterates over it, calling drawTile for
	 * each tile visible within bounds.
	 *
	 * @param z the fractional zoom level (e.g. 10.56)
	 * @param pixelBounds the viewport bounds
	 */
	public final void drawVisibleTiles(double z, RectBounds pixelBounds) {

		// Compute the fractional part of the zoom level.
		double fractionalZoom = z - StringUtils2.floorToInt(z);

		// Scale the tile size exponentially based on the fractional zoom level.
		double scale = TileMath.tileSize * Math.pow(2, fractionalZoom);

		// Compute the bounds to determine which tiles are visible.
		TileMath.toPixelRect(pixelBounds, scale, bounds);

		// Use the integer zoom level to determine which tiles are visible.
		zoom = StringUtils2.floorToInt(z);
		// Called after zoom is set, so subclasses see the integer zoom of this pass.
		prepareZoom();

		// Tiles per axis. Zoom 3 gives 8, so with wrapping tile -3 maps to 5 and tile 9 maps to 1.
		int maxAxis = 1 << zoom; // Equivalent to 2^zoom
		for (int tileX = bounds.left; tileX <= bounds.right; tileX++) {
			for (int tileY = bounds.top; tileY <= bounds.bottom; tileY++) {
				// Tiles outside 0..maxAxis-1 are skipped unless wrapping is on for that axis.
				if ((wrapX || tileX >= 0 && tileX < maxAxis)
						&& (wrapY || tileY >= 0 && tileY < maxAxis)) {
					int tileNumberX = tileX;
					// Java's % keeps the sign, so negative numbers are raised by adding maxAxis
					// until they are non-negative.
					if (tileX > 0) {
						tileNumberX = tileNumberX % maxAxis;
					} else {
						while (tileNumberX < 0) {
							tileNumberX += maxAxis;
						}
					}
					int tileNumberY = tileY;
					if (tileY > 0) {
						tileNumberY = tileNumberY % maxAxis;
					} else {
						while (tileNumberY < 0) {
							tileNumberY += maxAxis;
						}
					}
					long tileIndex = RadioUtils.tileIndex(zoom, tileNumberX, tileNumberY);
					// The index uses wrapped numbers, but drawTile gets the unwrapped position.
					drawTile(tileIndex, tileX, tileY);
				}
			}
		}
		finishDraw();
	}
}
