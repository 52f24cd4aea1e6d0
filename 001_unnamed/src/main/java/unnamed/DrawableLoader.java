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
}
