/*
 * Adapts one of three tile backends to MediaMountMonitor, keeping the backend in an untyped field
 * and a DecoderIndex in an atomic reference. The mode set at construction decides how the backend
 * is cast, which DrawableLoader getStateHolder returns, and what close and media removal do.
 * getMaxProgress and getProgress report the stored DecoderIndex's zoom range. setListener and
 * setSource both replace that DecoderIndex.
 */
package unnamed;

import android.content.res.AssetManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Tile source with three modes. Mode 0 is "assets" with an AssetManager backend. Mode 2 is
 * "sqlcache" with a SqlTileCache backend. Any other mode, named "filesystem" when 1, uses a
 * TileWriter.
 */
public final class TileCacheSource extends MediaMountMonitor {

    /**
     * Fixed at construction; every switch below branches on it.
     */
    public final byte mode;
    public final AtomicReference sourceRef;
    /**
     * The AssetManager constructor stores an AssetManager here. The other constructor stores a
     * SqlTileCache for mode 2 and a TileWriter otherwise. Mode 2 nulls this on close and replaces
     * it on media removal.
     */
    public Object backend;

    /**
     * Mode 2 builds a SqlTileCache. Every other value, including 0, builds a TileWriter; an
     * AssetManager backend comes only from the other constructor.
     */
    public TileCacheSource(UpdateNotifier overlay, DecoderIndex listener, byte mode) {
        super(overlay, 8);
        this.mode = mode;
        switch (mode) {
            case 2: {
                AppConfig.getInstance();
                AppConfig.getInstance();
                this.sourceRef = new AtomicReference<>();
                setListener(listener);
                this.backend = new SqlTileCache();
                break;
            }
            default: {
                AppConfig.getInstance();
                AppConfig.getInstance();
                AppConfig.getInstance();
                TileWriter persistenceExecutor = new TileWriter();
                persistenceExecutor.thread = null;
                // TileWriter.started is static, so only the first TileWriter built in the process
                // starts the minimum-priority background thread. Later ones keep thread null.
                if (!TileWriter.started) {
                    TileWriter.started = true;
                    PriorityThread t = new PriorityThread(persistenceExecutor);
                    persistenceExecutor.thread = t;
                    t.setName("TileWriter#init");
                    t.setPriority(1);
                    t.start();
                }
                this.backend = persistenceExecutor;
                this.sourceRef = new AtomicReference<>();
                setListener(listener);
                // 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days.
                persistenceExecutor.maxAgeMillis = 604800000;
                break;
            }
        }
    }

    /**
     * Always mode 0, with the given AssetManager as backend for getStateHolder's loader.
     */
    public TileCacheSource(UpdateNotifier overlay, AssetManager assets, DecoderIndex listener) {
        super(overlay, 2);
        AppConfig.getInstance();
        AppConfig.getInstance();
        this.mode = 0;
        this.sourceRef = new AtomicReference<>();
        setListener(listener);
        this.backend = assets;
    }

    private final void clearQueue() {
    }

    @Override
    public void close() {
        switch (this.mode) {
            case 2: {
                // Mode 2 flushes the SqlTileCache and drops it before the superclass close; the
                // other modes only call super.close.
                SqlTileCache telemetryEmitter = (SqlTileCache) this.backend;
                if (telemetryEmitter != null) {
                    telemetryEmitter.flush();
                }
                this.backend = null;
                super.close();
                break;
            }
            default: {
                super.close();
                break;
            }
        }
    }

    @Override
    public final int getMaxProgress() {
        switch (this.mode) {
            case 0: {
                DecoderIndex y = (DecoderIndex) this.sourceRef.get();
                // The listener, when set, must be a TileSource. Without one, zoom falls back
                // to TileMath.maxZoom here and 0 for the minimum.
                return y != null ? (int) ((TileSource) y).maxZoom : TileMath.maxZoom;
            }
            case 1: {
                DecoderIndex y = (DecoderIndex) this.sourceRef.get();
                return y != null ? (int) ((TileSource) y).maxZoom : TileMath.maxZoom;
            }
            default: {
                DecoderIndex y = (DecoderIndex) this.sourceRef.get();
                return y != null ? (int) ((TileSource) y).maxZoom : TileMath.maxZoom;
            }
        }
    }

    /**
     * Every mode reports the stored DecoderIndex's minimum zoom, or 0 when none is set.
     */
    @Override
    public final int getProgress() {
        switch (this.mode) {
            case 0: {
                DecoderIndex y = (DecoderIndex) this.sourceRef.get();
                return y != null ? (int) ((TileSource) y).minZoom : 0;
            }
            case 1: {
                DecoderIndex y = (DecoderIndex) this.sourceRef.get();
                return y != null ? (int) ((TileSource) y).minZoom : 0;
            }
            default: {
                DecoderIndex y = (DecoderIndex) this.sourceRef.get();
                return y != null ? (int) ((TileSource) y).minZoom : 0;
            }
        }
    }

    @Override
    public final String getName() {
        switch (this.mode) {
            case 0:
                return "assets";
            case 1:
                return "filesystem";
            default:
                return "sqlcache";
        }
    }

    /**
     * Mode 0 reads through the AssetManager held in backend. Mode 1 and any other mode use
     * TileDrawableProvider, with variant bytes 3 and 4.
     */
    @Override
    public final DrawableLoader getStateHolder() {
        switch (this.mode) {
            case 0:
                return new AssetDrawableLoader(this, (AssetManager) this.backend);
            case 1:
                return new TileDrawableProvider(this, (byte) 3);
            default:
                return new TileDrawableProvider(this, (byte) 4);
        }
    }

    /**
     * Every mode returns false.
     */
    @Override
    public final boolean supportsPause() {
        return switch (this.mode) {
            case 0 -> false;
            case 1 -> false;
            default -> false;
        };
    }

    /**
     * Every branch stores the same way, so the mode does not matter here.
     */
    public final void setListener(DecoderIndex y) {
        switch (this.mode) {
            case 0: {
                this.sourceRef.set(y);
                break;
            }
            case 1: {
                this.sourceRef.set(y);
                break;
            }
            default: {
                this.sourceRef.set(y);
                break;
            }
        }
    }

    /**
     * No mode reacts to mounting.
     */
    @Override
    public void onMediaMounted() {
        switch (this.mode) {
            case 1: {
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMediaRemoved() {
        switch (this.mode) {
            case 1: {
                break;
            }
            // Mode 2 swaps in a fresh SqlTileCache when media is removed. The other modes
            // ignore removal and mounting.
            case 2: {
                // A null backend after close skips the flush but still gets a new cache.
                SqlTileCache telemetryEmitter = (SqlTileCache) this.backend;
                if (telemetryEmitter != null) {
                    telemetryEmitter.flush();
                }
                this.backend = new SqlTileCache();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Replaces the DecoderIndex whose zoom range getMaxProgress and getProgress report.
     */
    @Override
    public final void setSource(DecoderIndex decoderIndex) {
        setListener(decoderIndex);
    }
}
