/*
 * Loads the tile drawable for a packed tile key from one of several back ends, chosen by the mode
 * byte. Each mode casts the shared provider to its own concrete type. Mode 0 builds the tile by
 * scaling up a lower-zoom tile from a composer's providers. Mode 1 downloads it under a semaphore
 * limit with per-path backoff. Mode 2 checks an archive provider. Mode 3 and every other value
 * read from a tile writer or a SQL cache. saveTile does its own work only in mode 1 and passes the
 * other modes to the superclass.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import org.osmdroid.tileprovider.modules.INetworkAvailablityCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

public final class TileDrawableProvider extends DrawableLoader {
    /**
     * Fixed at construction. It selects both the cast that load applies to provider and whether
     * saveTile overrides the default.
     */
    public final byte mode;
    /**
     * Kept alongside the copy passed to super so each mode can cast it. A mode paired with the
     * wrong provider type throws ClassCastException.
     */
    public final DrawableCache provider;

    public TileDrawableProvider(DrawableCache tileProvider, byte b) {
        super(tileProvider);
        this.mode = b;
        this.provider = tileProvider;
    }

    /**
     * Needs a current tile source before it touches the archive list. The scan runs under the
     * archive's monitor, and any Throwable is caught. Every path out of this method returns null.
     */
    private final Drawable loadArchiveTile(long j) {
        if ((TileSource) ((FileArchive) this.provider).currentInfo.get() != null) {
            try {
                AppConfig.getInstance();
                FileArchive fileArchive = (FileArchive) this.provider;
                synchronized (fileArchive) {
                    ArrayList archives = fileArchive.pendingFiles;
                    int size = archives.size();
                    int i = 0;
                    while (i < size) {
                        Object archive = archives.get(i);
                        i++;
                        if (archive != null) {
                            throw new ClassCastException();
                        }
                    }
                }
                return null;
            } catch (Throwable th) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final Drawable load(long j) throws WrappedException {
        Drawable drawable = null;
        switch (this.mode) {
            case 0: {
                TileComposer composer = (TileComposer) this.provider;
                int i = 1;
                Bitmap bitmap;
                // Looks for the tile at ever lower zoom levels and scales the first hit up.
                while (true) {
                    // The zoom is held in the top six bits of the key, and i counts levels upward.
                    // A zoom-12 tile is therefore tried at 11, then 10, and so on down to 0. A
                    // zoom-0 tile stops at once with no bitmap.
                    int zoom = ((int) (j >> 58)) - i;
                    if (zoom < 0) {
                        bitmap = null;
                        break;
                    }
                    // At each level the providers are tried in order, and the loop stops at the
                    // first one that yields a bitmap.
                    Iterator iterator = composer.providers.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            bitmap = null;
                            break;
                        }
                        DrawableCache tileProvider = (DrawableCache) iterator.next();
                        // A provider is used only when the lower zoom lies between its getProgress
                        // and getMaxProgress values.
                        if (i > 0 && (zoom >= tileProvider.getProgress() && zoom <= tileProvider.getMaxProgress())) {
                            // The x and y from the key are shifted right by i to give the tile
                            // covering them i levels up. At i = 2, x 13 at zoom 12 becomes x 3 at
                            // zoom 10.
                            long tileIndex = RadioUtils.tileIndex(zoom, RadioUtils.tileXOf(j) >> i, RadioUtils.tileYOf(j) >> i);
                            // An exception from one provider is swallowed, so the remaining
                            // providers still get their turn.
                            try {
                                Drawable loaded = tileProvider.getStateHolder().load(tileIndex);
                                if (loaded instanceof BitmapDrawable) {
                                    // composeTile receives the parent drawable, the original key
                                    // and the level difference i. If it returns null, the next
                                    // provider is tried.
                                    bitmap = TileComposer.composeTile((BitmapDrawable) loaded, j, i);
                                    continue;
                                }
                            } catch (Exception unused) {
                            }
                        }
                        bitmap = null;
                    } while (bitmap == null);
                    if (bitmap != null) {
                        break;
                    }
                    i++;
                }
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                    int[] specialStates = RefCountedBitmapDrawable.SPECIAL_STATES;
                    drawable.setState(new int[]{-3});
                }
                return drawable;
            }
            case 1: {
                Downloader downloader = (Downloader) this.provider;
                // Without a tile source there is no download and the result is null.
                TileSource tileSource = (TileSource) downloader.fileInfoRef.get();
                if (tileSource != null) {
                    INetworkAvailablityCheck listener = downloader.listener;
                    // When a network check is set and reports no network, nothing is fetched.
                    if (listener != null && !listener.getNetworkAvailable()) {
                        AppConfig.getInstance();
                    } else {
                        String tilePath = tileSource.tilePath(j);
                        // An empty path from the source skips the download.
                        if (!TextUtils.isEmpty(tilePath)) {
                            RetryDelays retryDelays = downloader.lock;
                            BackoffTimer backoffTimer;
                            // The backoff map is read under its own monitor, just as the writes
                            // further down are.
                            synchronized (retryDelays.cache) {
                                backoffTimer = (BackoffTimer) retryDelays.cache.get(tilePath);
                            }
                            // A path is tried only after its backoff deadline has passed, in
                            // milliseconds derived from System.nanoTime. A path with no timer is
                            // always tried.
                            if (backoffTimer == null || System.nanoTime() / 1000000L >= backoffTimer.deadlineMillis) {
                                // The source is read again, so one that has been cleared in the
                                // meantime ends the attempt with a null drawable.
                                Downloader downloader2 = (Downloader) this.provider;
                                TileSource tileSource2 = (TileSource) downloader2.fileInfoRef.get();
                                download:
                                {
                                    if (tileSource2 != null) {
                                        try {
                                            Semaphore semaphore = tileSource2.semaphore;
                                            if (semaphore != null) {
                                                // When set, the semaphore limits how many downloads
                                                // from this source run at once. An interrupt while
                                                // waiting leaves the labeled block with drawable
                                                // still null, and that counts as a failure below.
                                                semaphore.acquire();
                                            }
                                        } catch (InterruptedException unused) {
                                            break download;
                                        }
                                        try {
                                            TileLoader tileLoader = downloader2.queue;
                                            ByteWriter byteWriter = downloader2.cache;
                                            tileLoader.getClass();
                                            drawable = TileLoader.loadTile(j, 0, tilePath, byteWriter, tileSource2);
                                        } finally {
                                            // Released in finally, so a download that throws still
                                            // gives back its permit.
                                            Semaphore semaphore2 = tileSource2.semaphore;
                                            if (semaphore2 != null) {
                                                semaphore2.release();
                                            }
                                        }
                                    }
                                }
                                RetryDelays retryDelays2 = ((Downloader) this.provider).lock;
                                // A failure creates and advances a new timer, or advances the
                                // existing one, which pushes the next try further out. A success
                                // removes the path's timer, so the next request for it goes out at
                                // once.
                                if (drawable == null) {
                                    BackoffTimer existingTimer;
                                    synchronized (retryDelays2.cache) {
                                        existingTimer = (BackoffTimer) retryDelays2.cache.get(tilePath);
                                    }
                                    if (existingTimer == null) {
                                        BackoffTimer newTimer = new BackoffTimer();
                                        newTimer.advance();
                                        synchronized (retryDelays2.cache) {
                                            retryDelays2.cache.put(tilePath, newTimer);
                                        }
                                    } else {
                                        existingTimer.advance();
                                    }
                                } else {
                                    synchronized (retryDelays2.cache) {
                                        retryDelays2.cache.remove(tilePath);
                                    }
                                }
                            }
                        }
                    }
                }
                return drawable;
            }
            case 2:
                return loadArchiveTile(j);
            case 3: {
                // Reads from the tile writer for the current source. A DecodeException is rethrown
                // as a WrappedException, while any other Throwable is dropped and gives null.
                TileCacheSource cacheSource = (TileCacheSource) this.provider;
                TileSource archive = (TileSource) cacheSource.sourceRef.get();
                if (archive != null) {
                    try {
                        Drawable loadDrawable = ((TileWriter) cacheSource.backend).loadDrawable(archive, j);
                        if (loadDrawable == null) {
                            int level = TileLogLevels.level;
                        } else {
                            int level = TileLogLevels.level;
                        }
                        drawable = loadDrawable;
                    } catch (DecodeException e) {
                        RadioUtils.validateTileKey(j);
                        e.toString();
                        int level = TileLogLevels.level;
                        throw new WrappedException(e);
                    } catch (Throwable th) {
                    }
                }
                return drawable;
            }
            default: {
                // Works like mode 3 but against a SqlTileCache. When that cache is absent the
                // result is null. Every mode value not handled above, including negative bytes,
                // lands here.
                TileCacheSource cacheSource = (TileCacheSource) this.provider;
                TileSource archive = (TileSource) cacheSource.sourceRef.get();
                if (archive != null) {
                    SqlTileCache backend = (SqlTileCache) cacheSource.backend;
                    if (backend != null) {
                        try {
                            Drawable loadDrawable2 = backend.loadDrawable(archive, j);
                            if (loadDrawable2 == null) {
                                int level = TileLogLevels.level;
                            } else {
                                int level = TileLogLevels.level;
                            }
                            drawable = loadDrawable2;
                        } catch (DecodeException e2) {
                            RadioUtils.validateTileKey(j);
                            e2.toString();
                            int level = TileLogLevels.level;
                            throw new WrappedException(e2);
                        } catch (Throwable th) {
                        }
                    }
                }
                return drawable;
            }
        }
    }

    /**
     * In mode 1 the finished tile is removed from the downloader's queue. Its entry in the owner's
     * image cache is then written with null and -1, handlers are notified with 0, and the drawable
     * is handed to the osmdroid BitmapPool to be recycled asynchronously.
     */
    @Override
    public void saveTile(TimestampedList t, Drawable drawable) {
        switch (this.mode) {
            case 1:
                DrawableCache downloader = (Downloader) this.provider;
                // The timestamp of t serves as the tile key for both the queue and the cache.
                long j = t.timestamp;
                downloader.removeFromQueue(j);
                ImageCache index = t.owner;
                index.putDrawable(j, null, -1);
                index.notifyHandlers(0);
                AppConfig.getInstance();
                RadioUtils.validateTileKey(j);
                org.osmdroid.tileprovider.BitmapPool.getInstance().asyncRecycle(drawable);
                return;
            default:
                super.saveTile(t, drawable);
                return;
        }
    }
}
