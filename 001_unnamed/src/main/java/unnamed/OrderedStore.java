/*
 * Adds an insertion-ordered map of entries to CloseableHolder.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedStore extends CloseableHolder {

    public final LinkedHashMap entries = new LinkedHashMap();
}
