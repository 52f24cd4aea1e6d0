package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.Semaphore;

/**
 * A tile server: its name, zoom range, tile size, file extension, the base URLs it spreads its
 * requests over and its usage policy. A tile key holds the zoom in its top six bits and x and y
 * below (RadioUtils.tileXOf/tileYOf).
 */
public abstract class TileSource implements DecoderIndex {
    public final String name;
    public final int minZoom;
    public final int maxZoom;
    public final int tileSize;
    public final String extension;
    public final String[] baseUrls;
    public final TilePolicy policy;
    /** Limits concurrent downloads to the policy's maximum; null when it sets none. */
    public final Semaphore semaphore;
    public final Random random = new Random();

    public TileSource(String name, int minZoom, int maxZoom, int tileSize, String extension,
            String[] baseUrls, TilePolicy policy) {
        this.name = name;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileSize = tileSize;
        this.extension = extension;
        this.baseUrls = baseUrls;
        this.policy = policy;
        this.semaphore = (policy != null && policy.maxConcurrent > 0) ? new Semaphore(policy.maxConcurrent, true) : null;
    }

    /** The URL of the tile with key tileKey. */
    public abstract String tilePath(long tileKey);

    /** One of the base URLs, picked at random to spread the load. */
    public final String randomHost() {
        String[] urls = this.baseUrls;
        if (urls == null || urls.length == 0) {
            return "";
        }
        return urls[this.random.nextInt(urls.length)];
    }

    /** The tile's path below an archive or the assets: name/zoom/x/y plus the extension. */
    public final String tileUrl(long tileKey) {
        return this.name + "/" + (int) (tileKey >> 58) + "/" + RadioUtils.tileXOf(tileKey) + "/"
                + RadioUtils.tileYOf(tileKey) + this.extension;
    }

    /** The tile image in stream, or null when it is no image. */
    public final Drawable decodeTile(InputStream stream) throws DecodeException {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            return bitmap != null ? new RefCountedBitmapDrawable(bitmap) : null;
        } catch (OutOfMemoryError e) {
            throw new DecodeException(e);
        }
    }

    @Override
    public String toString() {
        return this.name;
    }
}
