/*
 * Abstract drawable cache keyed by long, backed by an osmdroid MapTileCache and holding a set of
 * Handlers to notify. putDrawable tags each drawable with an index in its state and replaces an
 * existing entry only when the new index is not lower. notifyHandlers sends one empty message to
 * each non-null handler and restarts if the set changes during the pass. Subclasses supply the
 * lookup, load and clear callbacks.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.osmdroid.tileprovider.MapTileCache;
import org.osmdroid.tileprovider.MapTileRequestState;

public abstract class ImageCache {

    public final LinkedHashSet handlers;
    public DecoderIndex owner;
    public final MapTileCache backing;
    public boolean enabled;

    public ImageCache(DecoderIndex owner) {
        this.handlers = new LinkedHashSet();
        this.enabled = true;
        AppConfig.getInstance();
        MapTileCache table = new MapTileCache();
        table.ensureCapacity(9);
        this.backing = table;
        // A null entry is kept in the set; notifyHandlers skips it
        LinkedHashSet initialHandlers = this.handlers;
        Object nullHandler = null;
        initialHandlers.add(nullHandler);
        this.owner = owner;
    }

    public abstract void onCleared();

    public abstract Drawable getDrawable(long key);

    public abstract void onDrawableLoaded(MapTileRequestState request, Drawable drawable);

    public final void clearCache() {
        // The cache removes every tile and then clears itself.
        this.backing.clear();
    }

    public final void putDrawable(long key, Drawable drawable, int index) {
        MapTileCache table = this.backing;
        // A null drawable leaves the cache untouched.
        if (drawable != null) {
            Drawable existing = table.getMapTile(key);
            // An existing entry with index 2 is kept against a new drawable at index 1, but
            // replaced by one at index 2 or 3. The index is written into the drawable's state
            // before storing.
            if (existing == null || RefCountedBitmapDrawable.findSpecialState(existing) <= index) {
                drawable.setState(new int[]{index});
                table.putTile(key, drawable);
            }
        }
    }

    public final void notifyHandlers(int message) {
        // Retried up to three times if the handler set changes during iteration
        int attempts = 0;
        // An interrupted pass restarts from the first handler, so earlier handlers can receive the
        // message again. After three interrupted passes the method returns without finishing.
        while (attempts < 3) {
            Iterator iterator = this.handlers.iterator();
            boolean interrupted = false;
            while (iterator.hasNext()) {
                try {
                    Handler handler = (Handler) iterator.next();
                    if (handler == null) {
                        continue;
                    }
                    handler.sendEmptyMessage(message);
                } catch (ConcurrentModificationException e) {
                    interrupted = true;
                    break;
                }
            }
            if (interrupted) {
                ++attempts;
            } else {
                return;
            }
        }
    }
}
