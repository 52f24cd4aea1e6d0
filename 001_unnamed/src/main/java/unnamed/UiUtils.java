package unnamed;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.color.MaterialColors;

/** Small view helpers for fragments' messages and toggle labels. */
public final class UiUtils {
    private UiUtils() {
    }

    /** Shows a short message over the fragment; a fragment without a context shows nothing. */
    public static void showMessage(Fragment2 fragment, String message) {
        Context context = fragment.getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Styles a toggle label after its state: the theme's primary colour while on, the secondary
     * text colour while off. (A guess at the style: callers only say it follows the new state.)
     */
    public static void applyState(TextView label, boolean on, Context context) {
        int attr = on ? androidx.appcompat.R.attr.colorPrimary : android.R.attr.textColorSecondary;
        label.setTextColor(MaterialColors.getColor(context, attr, label.getCurrentTextColor()));
    }
}
