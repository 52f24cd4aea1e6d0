/*
 * Loads map tile drawables from bundled assets for a tile cache. The tile's asset path comes from
 * the cache's current tile source, the asset stream is opened, and that source decodes it.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/** Loads tile drawables from the app's bundled assets. */
public final class AssetDrawableLoader extends DrawableLoader {
    public final TileCacheSource cache;
    public final AssetManager assets;

    public AssetDrawableLoader(TileCacheSource cache, AssetManager assets) {
        super(cache);
        this.cache = cache;
        this.assets = assets;
    }

    @Override
    public final Drawable load(long tileId) throws WrappedException {
        TileCacheSource self = cache;
        DecoderIndex src = (DecoderIndex) self.sourceRef.get();
        // Without a current source there is nothing to decode, so null is returned.
        if (src == null) {
            return null;
        }
        try {
            TileSource source = (TileSource) src;
            return source.decodeTile(assets.open(source.tileUrl(tileId)));
        } catch (IOException e) {
            return null;
        } catch (DecodeException e) {
            throw new WrappedException(e);
        }
    }
}
