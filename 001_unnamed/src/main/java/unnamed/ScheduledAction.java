/*
 * Base for actions that run later; subclasses define execute and may override the empty onCancel.
 */
package unnamed;

public abstract class ScheduledAction {
    public abstract void execute();

    public void onCancel() {
    }
}
