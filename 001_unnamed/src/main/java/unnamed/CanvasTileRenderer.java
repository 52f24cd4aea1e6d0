/*
 * Draws map tiles onto a canvas and tallies each tile's cache state in the host's shared
 * TileStates. prepareZoom zeroes those counters and sizes the cache for the current tile range.
 * drawTile then adds one tile to the counts and, when a canvas is set, paints the cached drawable
 * or a loading placeholder. finishDraw marks the counts as complete and runs the registered
 * callbacks. Reference-counted bitmaps are held in use while they are drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.LinkedHashSet;

import org.osmdroid.tileprovider.MapTileCache;

public final class CanvasTileRenderer extends TileRenderer {
    /**
     * When null, drawTile still counts tile states but returns before painting anything.
     */
    public Canvas canvas;
    public final RenderHost host;

    public CanvasTileRenderer(RenderHost renderHost) {
        this.host = renderHost;
    }

    @Override // unnamed.TileRenderer
    public final void drawTile(long j, int i, int i2) {
        RenderHost renderHost = this.host;
        Drawable d = renderHost.tileCache.get(j);
        TileStates tileStates = renderHost.tileStates;
        // The total is raised before the state is known, so it also covers tiles that take the
        // unknown-state error path below.
        tileStates.count++;
        if (d == null) {
            tileStates.noneCount++;
        } else {
            // A null tile and state -4 both count as none, -3 as stale, -2 as error and -1 as
            // unknown. Any other value is rejected.
            int findSpecialState = RefCountedBitmapDrawable.findSpecialState(d);
            if (findSpecialState == -4) {
                tileStates.noneCount++;
            } else if (findSpecialState == -3) {
                tileStates.staleCount++;
            } else if (findSpecialState == -2) {
                tileStates.errorCount++;
            } else if (findSpecialState != -1) {
                Errors.illegalArgument(MixUtils.concatStringInt("Unknown state: ", findSpecialState));
                return;
            } else {
                tileStates.unknownCount++;
            }
        }
        if (this.canvas == null) {
            return;
        }
        boolean z = d instanceof RefCountedBitmapDrawable;
        RefCountedBitmapDrawable refCountedBitmapDrawable = z ? (RefCountedBitmapDrawable) d : null;
        if (d == null) {
            // A tile missing from the cache is drawn with the loading drawable, if the host
            // supplies one.
            d = renderHost.loadingDrawable();
        }
        Drawable drawable = d;
        if (drawable != null) {
            Projection projection = renderHost.projection;
            Rect rect = renderHost.tileRect;
            double d2 = projection.tileSize;
            Rect rect2 = rect != null ? rect : new Rect();
            // Edges come from the tile's column and row times the tile size, rounded and projected
            // to screen pixels. For example, with a tile size of 256 and column 3, left projects
            // from 768 and right from 1024. The projected values are then clamped into int range.
            rect2.left = TileMath.clampToInt(projection.toPixelX(Math.round(i * d2), false));
            rect2.top = TileMath.clampToInt(projection.toPixelY(Math.round(i2 * d2), false));
            rect2.right = TileMath.clampToInt(projection.toPixelX(Math.round((i + 1) * d2), false));
            rect2.bottom = TileMath.clampToInt(projection.toPixelY(Math.round((i2 + 1) * d2), false));
            if (z) {
                // The usage count is raised before the recycled check, and the finally block
                // balances it with endUse.
                synchronized (refCountedBitmapDrawable) {
                    refCountedBitmapDrawable.usageCount++;
                }
            }
            try {
                if (z) {
                    boolean recycled;
                    synchronized (refCountedBitmapDrawable) {
                        recycled = refCountedBitmapDrawable.recycled;
                    }
                    // A bitmap that has already been recycled is not drawn, and the loading
                    // drawable is drawn in its place.
                    if (recycled) {
                        drawable = renderHost.loadingDrawable();
                        z = false;
                    }
                }
                if (drawable != null) {
                    Canvas canvas = this.canvas;
                    Rect rect3 = renderHost.tileRect;
                    // The host's color filter is applied on every draw, so the same drawable can
                    // be reused with the current filter.
                    drawable.setColorFilter(renderHost.colorFilter);
                    drawable.setBounds(rect3.left, rect3.top, rect3.right, rect3.bottom);
                    drawable.draw(canvas);
                }
            } finally {
                if (z) {
                    refCountedBitmapDrawable.endUse();
                }
            }
        }
        AppConfig.checkThread();
    }

    @Override // unnamed.TileRenderer
    public final void finishDraw() {
        RenderHost renderHost = this.host;
        TileStates tileStates = renderHost.tileStates;
        tileStates.hasDetails = true;
        // Callbacks run in insertion order because the set is a LinkedHashSet, and null entries
        // are skipped.
        for (Runnable runnable : (LinkedHashSet<Runnable>) tileStates.tiles) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override // unnamed.TileRenderer
    public final void prepareZoom() {
        Rect rect = this.tileRange;
        // The range is inclusive on both axes. For example, left 2, right 5, top 1 and bottom 3
        // give 4 × 3 = 12 tiles.
        int i = ((rect.right - rect.left) + 1) * ((rect.bottom - rect.top) + 1);
        RenderHost renderHost = this.host;
        ImageCache imageCache = renderHost.tileCache;
        AppConfig.checkThread();
        MapTileCache stateDrawableTable = imageCache.backing;
        // The backing cache is asked to hold at least one entry for each tile in the range.
        stateDrawableTable.ensureCapacity(i);
        TileStates tileStates = renderHost.tileStates;
        tileStates.hasDetails = false;
        tileStates.count = 0;
        tileStates.unknownCount = 0;
        tileStates.errorCount = 0;
        tileStates.staleCount = 0;
        tileStates.noneCount = 0;
    }
}
