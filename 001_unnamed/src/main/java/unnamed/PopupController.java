package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/**
 * The popup a spinner shows its choices in: a dropdown list or a dialog. The spinner hands it the
 * adapter and prompt, places it through the offsets and shows it with its text direction and
 * alignment.
 */
public interface PopupController {
    void dismiss();
    boolean isShowing();
    void setAdapter(ListAdapter adapter);
    void setPromptText(CharSequence hintText);
    CharSequence getPromptText();
    Drawable getBackground();
    void setBackgroundDrawable(Drawable bg);
    int getVerticalOffset();
    void setVerticalOffset(int px);
    int getHorizontalOffset();
    void setHorizontalOffset(int px);
    void setHorizontalOriginalOffset(int px);
    void show(int textDirection, int textAlignment);
}
