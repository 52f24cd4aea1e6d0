package unnamed;

import com.tordavio.radio.R;

/**
 * Colour of a face status row. colorAttr is the theme attribute resolved for the text and icons;
 * null means the face's default secondary text colour.
 */
public enum StatusTone {
    GOOD(R.attr.colorConfirm),
    CAUTION(R.attr.colorTertiary),
    WARNING(R.attr.colorError),
    FAULT(R.attr.colorDanger),
    NEUTRAL(null);

    public final Integer colorAttr;

    StatusTone(Integer colorAttr) {
        this.colorAttr = colorAttr;
    }
}
