package unnamed;

import java.util.HashMap;

/**
 * Callsign lookups already answered, keyed by the Locale.ROOT upper-case callsign, and the last
 * answer given; entries and cached change only under lock.
 */
public final class CallsignCache {
    public final Object lock = new Object();
    public final HashMap entries = new HashMap();
    public Object cached;
}
