/*
 * Holds an owner listener, a StateBuffer created per instance, and a locked flag that starts
 * false.
 */
package unnamed;

public final class StateHolder {
    public final ResultListener2 owner;
    public boolean locked = false;
    public final StateBuffer buffer = new StateBuffer();

    public StateHolder(ResultListener2 owner) {
        this.owner = owner;
    }
}
