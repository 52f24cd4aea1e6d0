/*
 * Holds what an asset loader needs: an executor for results, a callback, an asset name and a cache
 * file. It also holds a byte table chosen once by API level. openAsset opens an asset as a stream.
 * postResult hands each status and payload to the executor as a ResourceResultTask.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class ResourceLoader {
    public byte[] assetBytes;
    public final byte[] keyBytes;
    public boolean loaded = false;
    public AssetEntry[] entries;

    public final Executor executor;
    public final ResultCallback callback;
    public final String assetName;
    public final File cacheFile;


    public ResourceLoader(AssetManager assetLoader, Executor executor, ResultCallback callback, String assetName, File cacheFile) {
        this.executor = executor;
        this.callback = callback;
        this.assetName = assetName;
        this.cacheFile = cacheFile;
        int sdkVer = Build.VERSION.SDK_INT;
        byte[] keyBytes;

        // API 31 and up, API 27, and APIs 28 to 30 each get their own table. Below 27 there is
        // none, and keyBytes is null.
        if (sdkVer >= 31) {
            keyBytes = RadioUtils.TAG_015;
        } else {
            switch (sdkVer) {
                case 27:
                    keyBytes = RadioUtils.TAG_009;
                    break;
                case 28:
                case 29:
                case 30:
                    keyBytes = RadioUtils.TAG_010;
                    break;
                default:
                    keyBytes = null;
                    break;
            }
        }
        this.keyBytes = keyBytes;
    }

    public final FileInputStream openAsset(AssetManager assetLoader, String assetName) throws IOException {
        try {
            AssetFileDescriptor fd = assetLoader.openFd(assetName);
            FileInputStream stream = fd.createInputStream();
            return stream;
        } catch (FileNotFoundException e) {
            String msg = e.getMessage();
            if (msg != null) {
                msg.contains("compressed");
            }
            // A missing asset gives null rather than an exception; other IO errors still reach the
            // caller.
            return null;
        }
    }

    public final void postResult(int status, Serializable args) {
        // The task runs wherever the executor runs it, not necessarily on the caller's thread.
        ResourceResultTask t = new ResourceResultTask(this, status, args);
        this.executor.execute(t);
    }
}
