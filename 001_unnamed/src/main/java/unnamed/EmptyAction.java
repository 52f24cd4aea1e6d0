package unnamed;

/**
 * The button of an empty or error view: the label it shows and the task it runs when tapped, as
 * EmptyStateHelper.bind reads them from an AlertBuilder.
 */
public final class EmptyAction extends AlertBuilder {
    public EmptyAction(int labelRes, Task task) {
        super(labelRes, task);
    }
}
