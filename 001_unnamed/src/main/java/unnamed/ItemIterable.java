/*
 * Declares one method that returns a raw, untyped Iterator over the implementer's items.
 */
package unnamed;

import java.util.Iterator;

public interface ItemIterable {
    Iterator iterator();
}
