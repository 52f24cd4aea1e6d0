/*
 * A MediaMountMonitor over tile files in the app's base directory. It keeps the current
 * DecoderIndex in an AtomicReference and reports its zoom range through getMaxProgress and
 * getProgress. It rescans the directory on construction and on each media mount or removal,
 * matching each file's extension against TileFormatRegistry.formatsByExtension. Both a scan and
 * close first drain leading null entries from pendingFiles.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class FileArchive extends MediaMountMonitor {
    public final ArrayList pendingFiles;
    public final AtomicReference currentInfo;
    public final boolean reloadSuspended;

    public FileArchive(UpdateNotifier notifier, DecoderIndex index) {
        super(notifier, 8);
        AppConfig.getInstance();
        AppConfig.getInstance();
        this.pendingFiles = new ArrayList();
        // currentInfo must exist before setSource runs just below, because setSource writes into
        // it.
        this.currentInfo = new AtomicReference();
        setSource(index);
        // reloadSuspended is final and set false here, so both media callbacks rescan every time.
        this.reloadSuspended = false;
        scanFiles();
    }

    @Override
    public final void close() {
        // Null entries are removed from the front. A non-null entry calls Errors.fail and returns,
        // so super.close is skipped.
        while (!this.pendingFiles.isEmpty()) {
            if (this.pendingFiles.get(0) != null) {
                Errors.fail();
                return;
            }
            this.pendingFiles.remove(0);
        }
        super.close();
    }

    @Override
    public final int getMaxProgress() {
        DecoderIndex info = (DecoderIndex) this.currentInfo.get();
        // With no index set, the maximum falls back to TileMath.maxZoom; a set index is read as a
        // TileSource.
        return info != null ? ((TileSource) info).maxZoom : TileMath.maxZoom;
    }

    @Override
    public final int getProgress() {
        DecoderIndex info = (DecoderIndex) this.currentInfo.get();
        if (info != null) {
            // Gives the minimum zoom of the current index, or 0 when none is set.
            return ((TileSource) info).minZoom;
        }
        return 0;
    }

    @Override
    public final String getName() {
        return "filearchive";
    }

    @Override
    public final DrawableLoader getStateHolder() {
        return new TileDrawableProvider(this, (byte) 2);
    }

    @Override
    public final boolean supportsPause() {
        return false;
    }

    @Override
    public final void setSource(DecoderIndex index) {
        this.currentInfo.set(index);
    }

    @Override
    public final void onMediaMounted() {
        if (!this.reloadSuspended) {
            scanFiles();
        }
    }

    @Override
    public final void onMediaRemoved() {
        if (!this.reloadSuspended) {
            scanFiles();
        }
    }

    public final void scanFiles() {
        while (!this.pendingFiles.isEmpty()) {
            if (this.pendingFiles.get(0) != null) {
                Errors.fail();
                return;
            }
            this.pendingFiles.remove(0);
        }
        File file = AppConfig.getInstance().resolveBaseDir(null);
        // A missing base directory ends the scan quietly, as does one that listFiles cannot read
        // (it returns null for a non-directory or on an I/O error).
        if (file == null) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File candidate : files) {
            String fileName = candidate.getName();
            // Files without a dot are looked up by their whole name
            String ext = fileName;
            if (fileName.contains(".")) {
                try {
                    // Only the part after the last dot is kept, so "map.tar.gz" gives "gz" and
                    // "map." gives an empty extension.
                    ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                } catch (Exception e) {
                }
            }
            // Lookup uses the lower-cased extension, so "GZ" and "gz" match the same entry.
            Class cls = (Class) TileFormatRegistry.formatsByExtension.get(ext.toLowerCase());
            if (cls != null) {
                // Every outcome of the instantiation ends in resolving the file's path
                try {
                    Object o = cls.newInstance();
                    if (o != null) {
                        throw new ClassCastException();
                    }
                    candidate.getAbsolutePath();
                } catch (InstantiationException | IllegalAccessException e) {
                    candidate.getAbsolutePath();
                } catch (Exception e) {
                    candidate.getAbsolutePath();
                }
            }
        }
    }
}
