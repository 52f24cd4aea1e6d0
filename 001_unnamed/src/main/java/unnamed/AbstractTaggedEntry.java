package unnamed;

/**
 * A PrefOption that also carries its typed default value.
 */
public abstract class AbstractTaggedEntry extends PrefOption {
    public final Object defaultValue;

    public AbstractTaggedEntry(String title, Object object, String command) {
        super(title, command);
        this.defaultValue = object;
    }
}
