package unnamed;

import com.google.android.material.shape.ShapePath;

/**
 * Draws one corner of a shape into the given path; interpolation scales the corner's size from 0
 * (no corner) to 1 (full radius).
 */
public interface CornerPathProvider {
    void getCornerPath(ShapePath path, float interpolation, float radius);
}
