/*
 * Single-method factory that builds a FaceDisplayModel tied to a given RadioFaceCallback.
 */
package unnamed;

public interface ScreenFactory {
    FaceDisplayModel create(RadioFaceCallback callback);
}
