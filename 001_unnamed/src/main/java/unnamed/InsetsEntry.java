package unnamed;

import java.util.ArrayList;

/** One entry of an InsetsHost: how many insets animations are pending on it and its items. */
public final class InsetsEntry {
    public int activeAnimations;
    public final ArrayList items = new ArrayList();
}
