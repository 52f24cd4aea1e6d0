package unnamed;

import com.google.android.material.shape.CornerSize;

/**
 * Builds a ColorStop. Corners start rounded with size 0; first to fourth and red to alpha are
 * the top left, top right, bottom right and bottom left corners.
 */
public final class ColorStopBuilder {
    public CornerShape first = new ArcShape();
    public CornerShape second = new ArcShape();
    public CornerShape third = new ArcShape();
    public CornerShape fourth = new ArcShape();
    public CornerSize red = new FixedSize(0.0f);
    public CornerSize green = new FixedSize(0.0f);
    public CornerSize blue = new FixedSize(0.0f);
    public CornerSize alpha = new FixedSize(0.0f);

    public final ColorStop build() {
        return new ColorStop(this);
    }
}
