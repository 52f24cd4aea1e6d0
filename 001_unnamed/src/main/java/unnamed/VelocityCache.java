package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The scroll-axis history kept per VelocityTracker where the platform tracks no such axis. Keys
 * are held weakly, so a recycled tracker's history goes with it.
 */
public final class VelocityCache {
    public static final Map trackers = Collections.synchronizedMap(new WeakHashMap());
}
