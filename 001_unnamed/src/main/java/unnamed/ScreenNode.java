package unnamed;

/**
 * Base of {@link BaseScreen}: a node of the screen tree that knows the node above it and its own
 * key. BaseScreen passes null for both (a root without a key). The two roles are a guess from the
 * name; nothing else in the tree names this class.
 */
public abstract class ScreenNode {
    public final Object parent;
    public final Object key;

    protected ScreenNode(Object parent, Object key) {
        this.parent = parent;
        this.key = key;
    }
}
