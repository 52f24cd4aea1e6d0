/*
 * Five actions, each holding a lowercase label that getName returns to satisfy Nameable.
 */
package unnamed;

public enum ConnectionAction implements Nameable {
    CONNECT("connect"),
    SWITCH("switch"),
    RESTORE("restore"),
    REOPEN("reopen"),
    RECOVER("recover");
    
    public final String label;
    
    ConnectionAction(String label) {
        this.label = label;
    }
    
    @Override
    public final String getName() {
        return label;
    }
}
