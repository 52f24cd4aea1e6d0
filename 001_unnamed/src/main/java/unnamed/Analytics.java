package unnamed;

import java.util.HashMap;

/**
 * The state a fragment store keeps across configuration changes: the retained fragments by who,
 * and whether the state has been saved (then retained fragments stay).
 */
public final class Analytics {
    public final HashMap retained = new HashMap();
    public boolean stateSaved;
}
