package unnamed;

/**
 * What the propagation screen looks for among its activity's components
 * (RadioActivity.findComponent) while it is attached; null when no component is one.
 */
public interface PropagationHost {
}
