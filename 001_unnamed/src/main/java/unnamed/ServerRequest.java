/*
 * Subclass that adds nothing and passes its parent to ServerRequestBase.
 */
package unnamed;

public final class ServerRequest extends ServerRequestBase {
    public ServerRequest(FragmentVisibility parent) {
        super(parent);
    }
}
