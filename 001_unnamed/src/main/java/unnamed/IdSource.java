/*
 * Holds one process-wide atomic counter, starting at 42, shared by every class that reads it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class IdSource {
    public static final AtomicLong sequence = new AtomicLong(42L);
}
