package unnamed;

/**
 * Marks the host a radio face attaches to: the context itself, or the component a RadioActivity
 * finds for it. The face and its actions use the host as that RadioActivity.
 */
public interface ContextProvider {
}
