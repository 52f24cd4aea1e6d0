package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the user put off the optional update: it is not offered again while the process lives.
 */
public final class PendingUpdate {
    public static final AtomicBoolean cancelled = new AtomicBoolean(false);

    private PendingUpdate() {
    }
}
