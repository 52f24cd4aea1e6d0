package unnamed;

import java.util.ArrayList;

/** The parent of TreeNodes: each node adds itself to children when it is made. */
public final class TreeParent {
    public final ArrayList children = new ArrayList();
}
