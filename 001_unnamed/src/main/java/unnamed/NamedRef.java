/*
 * Pairs a name with a required type, whose null check fails fast, and a replaceable state
 * callback.
 */
package unnamed;

public final class NamedRef {
    public final String name;
    public final Requirement type;
    public ResultCallback4 state;

    public NamedRef(String name, Requirement type, ResultCallback4 state) {
        this.name = name;
        type.getClass();
        this.type = type;
        this.state = state;
    }
}
