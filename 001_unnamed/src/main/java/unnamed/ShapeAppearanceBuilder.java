package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Builds a ColorStop from the shape appearance of a material drawable, and turns a ColorPalette
 * back into the model a material drawable takes. Cut corners are PttStatusFormatter, any other
 * corner rounds (ArcShape); sizes are kept as they are.
 */
public final class ShapeAppearanceBuilder {
    public final ColorStopBuilder builder = new ColorStopBuilder();

    public ShapeAppearanceBuilder(ShapeAppearanceModel model) {
        builder.first = toCornerShape(model.getTopLeftCorner());
        builder.second = toCornerShape(model.getTopRightCorner());
        builder.third = toCornerShape(model.getBottomRightCorner());
        builder.fourth = toCornerShape(model.getBottomLeftCorner());
        builder.red = model.getTopLeftCornerSize();
        builder.green = model.getTopRightCornerSize();
        builder.blue = model.getBottomRightCornerSize();
        builder.alpha = model.getBottomLeftCornerSize();
    }

    public static CornerShape toCornerShape(CornerTreatment treatment) {
        return treatment instanceof CutCornerTreatment ? new PttStatusFormatter() : new ArcShape();
    }

    public static CornerTreatment toTreatment(CornerShape shape) {
        return shape instanceof ArcShape ? new RoundedCornerTreatment() : new CutCornerTreatment();
    }

    /** The model of the palette's default stop. */
    public static ShapeAppearanceModel toModel(ColorPalette palette) {
        ColorStop stop = palette.first();
        return ShapeAppearanceModel.builder()
                .setTopLeftCorner(toTreatment(stop.first))
                .setTopRightCorner(toTreatment(stop.second))
                .setBottomRightCorner(toTreatment(stop.third))
                .setBottomLeftCorner(toTreatment(stop.fourth))
                .setTopLeftCornerSize(stop.red)
                .setTopRightCornerSize(stop.green)
                .setBottomRightCornerSize(stop.blue)
                .setBottomLeftCornerSize(stop.alpha)
                .build();
    }

    /** Every corner gets the given size in pixels. */
    public final ShapeAppearanceBuilder setAllCornerSizes(float size) {
        FixedSize cornerSize = new FixedSize(size);
        builder.red = cornerSize;
        builder.green = cornerSize;
        builder.blue = cornerSize;
        builder.alpha = cornerSize;
        return this;
    }

    public final ColorStop build() {
        return builder.build();
    }
}
