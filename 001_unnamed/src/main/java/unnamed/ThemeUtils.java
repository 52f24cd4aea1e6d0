package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Text view helpers of the satellite tracker. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** Shows text in the view, or hides the view when there is none. */
    public static void setTextOrHide(TextView view, String text) {
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    /** Colours the text with the theme's primary colour while highlighted, else the surface text colour. */
    public static void setHighlighted(TextView view, boolean highlighted, Context context) {
        int attr = highlighted ? com.google.android.material.R.attr.colorPrimary
                : com.google.android.material.R.attr.colorOnSurface;
        view.setTextColor(AppConfig.resolveColor(context, attr));
    }
}
