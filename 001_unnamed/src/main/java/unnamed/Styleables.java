package unnamed;

/**
 * Attribute arrays of library widgets that the copies read; indexes follow the library's R.
 */
public final class Styleables {
    /** CardView's attributes; index 3 is cardCornerRadius. */
    public static final int[] CARD_VIEW = androidx.cardview.R.styleable.CardView;

    private Styleables() {
    }
}
