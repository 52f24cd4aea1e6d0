/*
 * DrawableCache that keeps its current TileSource in an atomic reference and reports that source's
 * zoom range. When no TileSource is set, it falls back to fixed defaults. Closing resets state,
 * shuts the executor down and flushes the optional ByteWriter.
 */
package unnamed;

import org.osmdroid.tileprovider.modules.INetworkAvailablityCheck;

import java.util.concurrent.atomic.AtomicReference;

public final class Downloader extends DrawableCache {
    public final ByteWriter cache;
    public final AtomicReference fileInfoRef;
    public final INetworkAvailablityCheck listener;
    public final RetryDelays lock;
    public final TileLoader queue;
    public final TileDrawableProvider stateHandler;

    public Downloader(DecoderIndex decoderIndex, ByteWriter pendingTelemetry, INetworkAvailablityCheck downloadListener) {
        super(2);
        this.fileInfoRef = new AtomicReference(null);
        this.stateHandler = new TileDrawableProvider(this, (byte) 1);
        this.lock = new RetryDelays((byte) 0);
        this.queue = new TileLoader((byte) 8);
        AppConfig.getInstance();
        AppConfig.getInstance();
        this.cache = pendingTelemetry;
        this.listener = downloadListener;
        // setSource runs last, after every field is assigned, so the initial source is stored the
        // same way as any later one.
        setSource(decoderIndex);
    }

    @Override // unnamed.DrawableCache
    public final void close() {
        reset();
        this.executor.shutdown();
        ByteWriter byteWriter = this.cache;
        // The writer is optional; close skips the flush when none was given.
        if (byteWriter != null) {
            byteWriter.flush();
        }
    }

    @Override // unnamed.DrawableCache
    public final int getMaxProgress() {
        TileSource tileSource = (TileSource) this.fileInfoRef.get();
        // With no source, the upper bound falls back to TileMath.maxZoom.
        return tileSource != null ? tileSource.maxZoom : TileMath.maxZoom;
    }

    @Override // unnamed.DrawableCache
    public final int getProgress() {
        TileSource tileSource = (TileSource) this.fileInfoRef.get();
        if (tileSource != null) {
            // The source's minZoom is reported here; with no source the result is 0.
            return tileSource.minZoom;
        }
        return 0;
    }

    @Override // unnamed.DrawableCache
    public final String getName() {
        return "downloader";
    }

    @Override // unnamed.DrawableCache
    public final DrawableLoader getStateHolder() {
        return this.stateHandler;
    }

    @Override // unnamed.DrawableCache
    public final boolean supportsPause() {
        return true;
    }

    @Override // unnamed.DrawableCache
    public final void setSource(DecoderIndex decoderIndex) {
        // Any other DecoderIndex, and null, clears the reference, so both getters return their
        // defaults.
        if (decoderIndex instanceof TileSource) {
            this.fileInfoRef.set((TileSource) decoderIndex);
        } else {
            this.fileInfoRef.set(null);
        }
    }
}
