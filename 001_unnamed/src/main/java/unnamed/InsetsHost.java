package unnamed;

import java.util.ArrayList;

/** The group whose entries follow the running insets animations (InsetsAnimationTracker). */
public final class InsetsHost {
    /** InsetsEntry items, one per view that reacts to the insets. */
    public final ArrayList entries = new ArrayList();
}
