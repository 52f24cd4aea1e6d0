package unnamed;

/**
 * A type known by its name string, e.g. the PTT events "ptt_press" and "ptt_release" and their
 * labels.
 */
public abstract class NamedType {
    public final String name;

    public NamedType(String name) {
        this.name = name;
    }
}
