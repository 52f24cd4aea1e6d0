package unnamed;

import com.google.android.material.R;

/**
 * The attribute sets the view and shape code reads, from the Material library's styleables.
 */
public final class StyleableIds {
    /** A text view's text appearance and line heights. */
    public static final int[] TEXT_VIEW = R.styleable.MaterialTextView;

    /** A text appearance's letter spacing and line heights. */
    public static final int[] TEXT_APPEARANCE = R.styleable.MaterialTextAppearance;

    public static final int[] textAppearanceAttrs = R.styleable.MaterialTextAppearance;

    /** A state-list item's shape appearance and its overlay. */
    public static final int[] selectorItem = R.styleable.MaterialShape;

    /** The corner families and sizes of a shape appearance. */
    public static final int[] appearance = R.styleable.ShapeAppearance;

    public static final int[] ITEM_ATTRS = R.styleable.ShapeAppearance;

    /** Whether a component enforces a Material theme and a text appearance. */
    public static final int[] THEME_CHECK_ATTRS = R.styleable.ThemeEnforcement;
}
