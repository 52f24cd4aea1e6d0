package unnamed;

/**
 * Marks the helper that decorates a Toolbar for the action bar (title, logo, navigation icon,
 * custom view, menu).
 */
public interface ToolbarCallbacks {
}
