package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Notices shown at most once per controller (listen-only link). */
public final class SessionNotices {
    public final AtomicBoolean listenOnlyShown = new AtomicBoolean(false);
}
