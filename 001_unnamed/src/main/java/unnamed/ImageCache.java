package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class ImageCache {

    public final LinkedHashSet handlers;
    public DecoderIndex owner;
    public final StateDrawableTable backing;
    public boolean enabled;

    public ImageCache(DecoderIndex owner) {
        this.handlers = new LinkedHashSet();
        this.enabled = true;
        AppConfig.getInstance();
        StateDrawableTable table = new StateDrawableTable();
        table.cache = new HashMap();
        // The table size is raised to at least 9; a larger existing size is kept.
        int initialSize = 9;
        table.stateSets = new Segment();
        table.drawables = new SegmentFilter();
        table.pending = new TimestampList();
        table.lock = new ArrayList();
        table.hint = new ArrayList();
        int existingSize = table.size;
        if (existingSize < initialSize) {
            table.size = initialSize;
        }
        table.extra = new NetworkSync(table);
        this.backing = table;
        // A null entry is kept in the set; notifyHandlers skips it
        LinkedHashSet initialHandlers = this.handlers;
        Object nullHandler = null;
        // A set holds at most one null, so adding null again later changes nothing.
        initialHandlers.add(nullHandler);
        this.owner = owner;
    }

    public abstract void onCleared();

    public abstract Drawable getDrawable(long key);

    public abstract void onDrawableLoaded(DrawableRequest request, Drawable drawable);

    public final void clearCache() {
        TimestampList keys = new TimestampList();
        StateDrawableTable table = this.backing;
        // Keys are copied out first, so removing drawables never modifies the structure being
        // walked.
        table.writeKeys(keys);
        int index = 0;
        while (index < keys.count) {
            table.removeDrawable(keys.timestamps[index]);
            index++;
        }
        ((HashMap) table.cache).clear();
    }

    public final void putDrawable(long key, Drawable drawable, int index) {
        StateDrawableTable table = this.backing;
        if (drawable != null) {
            Drawable existing = table.getDrawable(key);
            // Replaces only when no drawable exists or the existing one's state is at most index.
            // For example, existing 2 and new 1 keeps the old drawable, while new 2 replaces it.
            if (existing == null || RefCountedBitmapDrawable.findSpecialState(existing) <= index) {
                drawable.setState(new int[]{index});
                HashMap cache = (HashMap) table.cache;
                synchronized (cache) {
                    cache.put(key, drawable);
                }
            }
        }
    }

    public final void notifyHandlers(int message) {
        // Retried up to three times if the handler set changes during iteration
        int attempts = 0;
        // Each retry restarts from the first handler, so a handler may receive the same message
        // more than once. After three interrupted passes, the message is dropped without any
        // error.
        while (attempts < 3) {
            Iterator iterator = this.handlers.iterator();
            boolean interrupted = false;
            while (iterator.hasNext()) {
                try {
                    // next() is inside the try because it throws the
                    // ConcurrentModificationException caught below.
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
