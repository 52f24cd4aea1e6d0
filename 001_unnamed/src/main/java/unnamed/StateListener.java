/*
 * Callbacks on an ActionMenu: a readiness query and a boolean change notification.
 */
package unnamed;

public interface StateListener {
    boolean isReady(ActionMenu view);

    void onChanged(ActionMenu view, boolean value);
}
