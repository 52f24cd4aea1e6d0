/*
 * Holds a fixed ChainedFunction reference beside a mutable enabled flag, false until set.
 */
package unnamed;

public final class FlagHolder {
    public final ChainedFunction session;
    public boolean enabled;

    public FlagHolder(ChainedFunction session) {
        this.session = session;
    }
}
