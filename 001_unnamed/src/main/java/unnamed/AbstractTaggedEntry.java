package unnamed;

/**
 * A PrefOption that also carries an arbitrary tag object.
 */
public abstract class AbstractTaggedEntry extends PrefOption {
    public final Object tag;

    public AbstractTaggedEntry(String title, Object object, String command) {
        super(title, command);
        this.tag = object;
    }
}
