/*
 * A single-method contract that decides whether two ArrayLists match; each implementation supplies
 * its own rule.
 */
package unnamed;

import java.util.ArrayList;

public interface ListMatcher {
    public abstract boolean matches(ArrayList left, ArrayList right);
}
