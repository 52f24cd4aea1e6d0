package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The map's file-system tile cache: tiles are files under the tile directory (MapCacheConfig),
 * named as TileSource.tileUrl names them. The first writer in the process starts a thread
 * (PriorityThread) that measures the cache and trims it once it is over tileCacheBytes. A tile
 * older than maxAgeMillis is still given, marked expired (state -2) so it is fetched again.
 */
public final class TileWriter {
    /** Set once the cache-measuring thread has been started in this process. */
    public static boolean started;
    /** Bytes the tile directory held at the last measure. */
    public static long totalSize;
    public Thread thread;
    public long maxAgeMillis;

    /** Adds the size of every file under dir to totalSize. */
    public static void measure(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                measure(file);
            } else {
                totalSize += file.length();
            }
        }
    }

    /** Deletes the least recently modified tiles until the cache is down to fallbackCacheBytes. */
    public static void trim() {
        MapCacheConfig config = AppConfig.getInstance();
        ArrayList<File> files = new ArrayList<>();
        collect(config.resolveTileDir(null), files);
        File[] oldestFirst = files.toArray(new File[0]);
        Arrays.sort(oldestFirst, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : oldestFirst) {
            if (totalSize <= config.fallbackCacheBytes) {
                return;
            }
            long length = file.length();
            if (file.delete()) {
                totalSize -= length;
            }
        }
    }

    private static void collect(File dir, List<File> into) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, into);
            } else {
                into.add(file);
            }
        }
    }

    /** The cached tile, or null when it is not in the cache or can't be decoded (DecodeException when decoding runs out of memory). */
    public Drawable loadDrawable(TileSource source, long tileKey) throws DecodeException {
        File file = new File(AppConfig.getInstance().resolveTileDir(null), source.tileUrl(tileKey));
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } catch (OutOfMemoryError e) {
            throw new DecodeException(e);
        }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        if (file.lastModified() < System.currentTimeMillis() - maxAgeMillis) {
            drawable.setState(new int[]{-2});
        }
        return drawable;
    }
}
