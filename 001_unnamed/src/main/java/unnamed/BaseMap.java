package unnamed;

import java.util.LinkedHashMap;

/** Extra values keyed by their key objects, kept in insertion order. */
public abstract class BaseMap {
    public final LinkedHashMap map = new LinkedHashMap();
}
