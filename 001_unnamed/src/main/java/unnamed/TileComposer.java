package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The tile module that makes a missing tile from a lower zoom: its loader (TileDrawableProvider
 * kind 0) asks the other modules (providers) for the tile's ancestors, one zoom lower at a time,
 * and scales the first one found up (composeTile). Its zoom range spans theirs.
 */
public final class TileComposer extends DrawableCache {
    public final List providers = new ArrayList();

    public TileComposer(int threads) {
        super(threads);
    }

    /**
     * The part of an ancestor tile, zoomDiff levels lower, that covers tileKey, scaled up to the
     * ancestor's size; null when that part is under a pixel wide.
     */
    public static Bitmap composeTile(BitmapDrawable ancestor, long tileKey, int zoomDiff) {
        Bitmap source = ancestor.getBitmap();
        int size = source.getWidth();
        int part = size >> zoomDiff;
        if (part == 0) {
            return null;
        }
        int mask = (1 << zoomDiff) - 1;
        int left = (RadioUtils.tileXOf(tileKey) & mask) * part;
        int top = (RadioUtils.tileYOf(tileKey) & mask) * part;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, new Rect(left, top, left + part, top + part), new Rect(0, 0, size, size), null);
        return result;
    }

    @Override
    public int getMaxProgress() {
        int max = 0;
        for (Object provider : providers) {
            max = Math.max(max, ((DrawableCache) provider).getMaxProgress());
        }
        return max;
    }

    @Override
    public int getProgress() {
        int min = Integer.MAX_VALUE;
        for (Object provider : providers) {
            min = Math.min(min, ((DrawableCache) provider).getProgress());
        }
        return providers.isEmpty() ? 0 : min;
    }

    @Override
    public String getName() {
        return "approximater";
    }

    @Override
    public DrawableLoader getStateHolder() {
        return new TileDrawableProvider(this, (byte) 0);
    }

    @Override
    public boolean supportsPause() {
        return false;
    }

    /** The composer reads through its providers, so the source is theirs. */
    @Override
    public void setSource(DecoderIndex decoderIndex) {
        for (Object provider : providers) {
            ((DrawableCache) provider).setSource(decoderIndex);
        }
    }
}
