package unnamed;

/**
 * An effect tied to one pending fragment view change (its parent FragmentVisibility).
 */
public class ServerRequestBase {
    public final FragmentVisibility parent;

    public ServerRequestBase(FragmentVisibility parent) {
        this.parent = parent;
    }
}
