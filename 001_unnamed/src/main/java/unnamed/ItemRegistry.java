package unnamed;

import java.util.IdentityHashMap;

/** Ids handed out per item, by identity, beside the store's id counters. */
public final class ItemRegistry {
    public final IdentityHashMap<Object, Integer> ids = new IdentityHashMap<>();
}
