package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The loader of one tile module (see DrawableCache.getStateHolder): load(tileIndex) reads the
 * tile's drawable from the module's own store (assets, archive, cache backend, network, lower
 * zooms), or gives null when it has none.
 */
public abstract class DrawableLoader {
    public final DrawableCache module;

    public DrawableLoader(DrawableCache module) {
        this.module = module;
    }

    public abstract Drawable load(long tileIndex) throws WrappedException;

    /**
     * A finished request: the tile leaves the module's queues and its drawable (none after a
     * failed load) goes into the request's tile cache as up to date (-1); the cache's handlers are
     * told (message 0) so the map redraws.
     */
    public void saveTile(TimestampedList request, Drawable drawable) {
        long tileIndex = request.timestamp;
        module.removeFromQueue(tileIndex);
        request.owner.putDrawable(tileIndex, drawable, -1);
        request.owner.notifyHandlers(0);
    }
}
