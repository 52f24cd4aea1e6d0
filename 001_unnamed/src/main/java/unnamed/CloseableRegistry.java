package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The resources a holder closes when it is cleared: some under a key, some without. lock guards
 * both collections.
 */
public final class CloseableRegistry {
    public final Object lock = new Object();
    public final Map map = new LinkedHashMap();
    public final Set set = new LinkedHashSet();
    public volatile boolean closed;

    /**
     * A failure to close one resource is logged, so the others still get closed.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.log('W', "UR-UI", "Close failed: %s", new Object[]{e.getMessage()});
        }
    }
}
