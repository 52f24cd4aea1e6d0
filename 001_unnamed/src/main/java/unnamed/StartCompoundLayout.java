package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;

/**
 * The start part of a text field: the start icon button, whose content description also serves
 * as its tooltip (ActionDispatcher.onRefresh).
 */
public class StartCompoundLayout extends LinearLayout {
    public final CheckableImageButton startIconView;

    public StartCompoundLayout(Context context) {
        super(context);
        this.startIconView = new CheckableImageButton(context);
        addView(this.startIconView);
    }
}
