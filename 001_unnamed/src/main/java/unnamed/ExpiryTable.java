package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Keys with their expiry (ActionRouter kind 13 formats one entry as "key:expiry"). */
public final class ExpiryTable {
    public final Map<String, ExpiryEntry> entries = new HashMap<>();
}
