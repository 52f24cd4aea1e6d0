package unnamed;

import java.util.ArrayDeque;

/**
 * The pool of map tile bitmaps kept for reuse: TaskRunner kind 5 adds a drawable's bitmap at the
 * end once no user of the drawable remains. The pool is guarded by its own monitor.
 */
public final class BitmapPoolHolder {
    public final ArrayDeque pool = new ArrayDeque();
}
