package unnamed;

import android.content.res.TypedArray;
import android.util.TypedValue;

import com.google.android.material.R;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.RelativeCornerSize;

/**
 * One shape appearance: a treatment and a size for each corner, top left, top right, bottom right
 * and bottom left in that order. As a palette it is a single stop that looks the same in every
 * state.
 */
public final class ColorStop implements ColorPalette {
    public final CornerShape first;
    public final CornerShape second;
    public final CornerShape third;
    public final CornerShape fourth;
    public final CornerSize red;
    public final CornerSize green;
    public final CornerSize blue;
    public final CornerSize alpha;

    /**
     * Rounded corners of size 0.
     */
    public ColorStop() {
        this(new ColorStopBuilder());
    }

    public ColorStop(ColorStopBuilder builder) {
        this.first = builder.first;
        this.second = builder.second;
        this.third = builder.third;
        this.fourth = builder.fourth;
        this.red = builder.red;
        this.green = builder.green;
        this.blue = builder.blue;
        this.alpha = builder.alpha;
    }

    /**
     * Reads a ShapeAppearance style: cornerFamily and cornerSize apply to every corner that has no
     * own family or size. A size given neither way is defaultSize.
     */
    public static ColorStopBuilder fromAttributes(TypedArray a, CornerSize defaultSize) {
        int family = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
        CornerSize size = readCornerSize(a, R.styleable.ShapeAppearance_cornerSize, defaultSize);
        ColorStopBuilder builder = new ColorStopBuilder();
        builder.first = cornerTreatment(a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, family));
        builder.second = cornerTreatment(a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, family));
        builder.third = cornerTreatment(a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, family));
        builder.fourth = cornerTreatment(a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, family));
        builder.red = readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopLeft, size);
        builder.green = readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopRight, size);
        builder.blue = readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomRight, size);
        builder.alpha = readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, size);
        return builder;
    }

    /**
     * Family 1 cuts the corner; 0, and any other value, rounds it.
     */
    public static CornerShape cornerTreatment(int family) {
        return family == 1 ? new PttStatusFormatter() : new ArcShape();
    }

    /**
     * A dimension is an absolute size in pixels, a fraction a size relative to the bounds; an
     * absent attribute or any other type gives defaultValue.
     */
    public static CornerSize readCornerSize(TypedArray a, int index, CornerSize defaultValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defaultValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return new FixedSize(TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
        }
        if (value.type == TypedValue.TYPE_FRACTION) {
            return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
        }
        return defaultValue;
    }

    /**
     * A builder holding this stop's treatments and sizes.
     */
    public final ColorStopBuilder toBuilder() {
        ColorStopBuilder builder = new ColorStopBuilder();
        builder.first = this.first;
        builder.second = this.second;
        builder.third = this.third;
        builder.fourth = this.fourth;
        builder.red = this.red;
        builder.green = this.green;
        builder.blue = this.blue;
        builder.alpha = this.alpha;
        return builder;
    }

    /**
     * The same treatments with every corner at the given size in pixels.
     */
    @Override
    public final ColorStop stopAt(float size) {
        ColorStopBuilder builder = toBuilder();
        CornerSize cornerSize = new FixedSize(size);
        builder.red = cornerSize;
        builder.green = cornerSize;
        builder.blue = cornerSize;
        builder.alpha = cornerSize;
        return builder.build();
    }

    @Override
    public final ColorStop first() {
        return this;
    }

    @Override
    public final ColorStop[] stops() {
        return new ColorStop[]{this};
    }

    @Override
    public final boolean isCustom() {
        return false;
    }

    @Override
    public final ColorStop withColors(int[] states) {
        return this;
    }
}
