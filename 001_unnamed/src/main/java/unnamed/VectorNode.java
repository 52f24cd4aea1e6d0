package unnamed;

/**
 * Base of the nodes of a vector drawable's tree (paths such as PathComponent).
 */
public abstract class VectorNode {
}
