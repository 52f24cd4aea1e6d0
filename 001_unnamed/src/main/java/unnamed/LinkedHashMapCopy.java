/*
 * BaseMap whose map begins as a copy of another BaseMap's entries, in that map's order; the
 * no-argument form copies from the shared empty map.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LinkedHashMapCopy extends BaseMap {
    public LinkedHashMapCopy() {
        this(EmptyMaps.INSTANCE);
    }

    public LinkedHashMapCopy(BaseMap source) {
        super();
        // Throws NullPointerException for a null source before anything is copied.
        source.getClass();
        LinkedHashMap linkedHashMap = source.map;
        this.map.putAll(linkedHashMap);
    }
}
