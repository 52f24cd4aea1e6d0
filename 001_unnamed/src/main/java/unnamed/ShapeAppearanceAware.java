/*
 * A contract for objects that accept a shape appearance given as a ColorStop.
 */
package unnamed;

public interface ShapeAppearanceAware {

    void setShapeAppearanceModel(ColorStop colorStop);
}
