/*
 * Gives subclasses a TileSource whose constructor arguments are all null or zero.
 */
package unnamed;

public abstract class NullArgsBase extends TileSource {
    protected NullArgsBase() {
        super(null, 0, 0, 0, null, null, null);
    }
}
