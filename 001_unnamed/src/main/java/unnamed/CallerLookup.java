package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The caller lookup of a received RF DMR call (RadioStateHandler): an answer later than timeoutMs
 * is dropped (NetworkSync.enrichCallStart). Read on each call start, so a new value applies to the
 * next call. The 3000 ms start value is a guess; the tree gives none.
 */
public final class CallerLookup {
    public static final AtomicLong timeoutMs = new AtomicLong(3000L);

    private CallerLookup() {
    }
}
