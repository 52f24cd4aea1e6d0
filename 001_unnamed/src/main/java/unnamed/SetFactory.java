/*
 * Returns a new, empty, insertion-ordered set of int arrays. Arrays compare by identity, so two
 * arrays with equal contents are both kept.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetFactory {
    public static Set<int[]> createSet() {
        return new LinkedHashSet<>();
    }
}
