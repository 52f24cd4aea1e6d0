/*
 * Lists three shape kinds: disc, ring with center, and ring.
 */
package unnamed;

public enum ShapeType {
    DISC,
    RING_WITH_CENTER,
    RING
}
