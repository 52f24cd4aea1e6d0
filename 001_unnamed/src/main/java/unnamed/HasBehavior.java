/*
 * Exposes the coordinator behavior attached to the implementing object.
 */
package unnamed;

public interface HasBehavior {
    CoordinatorBehavior getBehavior();
}
