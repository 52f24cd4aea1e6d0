package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner's choices as a dropdown list under the spinner. A tap selects the choice on the
 * spinner, reports it to the spinner's item click listener and closes the list.
 */
public final class DropDownPopup extends DropDownPopupHelper implements PopupController {
    /** The spinner whose choices this popup lists. */
    public final AppCompatSpinner listView;
    public CharSequence promptText;
    public int horizontalOriginalOffset;

    public DropDownPopup(AppCompatSpinner spinner, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.listView = spinner;
        this.anchorView = spinner;
        // Modal: the list takes the focus and the touches outside it.
        this.popupWindow.setFocusable(true);
    }

    @Override
    public void setPromptText(CharSequence hintText) {
        this.promptText = hintText;
    }

    @Override
    public CharSequence getPromptText() {
        return this.promptText;
    }

    @Override
    public Drawable getBackground() {
        return this.popupWindow.getBackground();
    }

    @Override
    public void setBackgroundDrawable(Drawable bg) {
        this.popupWindow.setBackgroundDrawable(bg);
    }

    @Override
    public int getVerticalOffset() {
        return this.verticalOffset;
    }

    @Override
    public void setVerticalOffset(int px) {
        this.verticalOffset = px;
    }

    @Override
    public int getHorizontalOffset() {
        return this.horizontalOffset;
    }

    @Override
    public void setHorizontalOffset(int px) {
        this.horizontalOffset = px;
    }

    /** The offset the spinner asked for; show() starts from it. */
    @Override
    public void setHorizontalOriginalOffset(int px) {
        this.horizontalOriginalOffset = px;
    }

    @Override
    public void show(int textDirection, int textAlignment) {
        this.horizontalOffset = this.horizontalOriginalOffset;
        show();
        ListPopup list = getListView();
        list.setChoiceMode(ListPopup.CHOICE_MODE_SINGLE);
        list.setTextDirection(textDirection);
        list.setTextAlignment(textAlignment);
        // The spinner's choice is shown checked.
        int selected = this.listView.getSelectedItemPosition();
        list.setSelection(selected);
        list.setItemChecked(selected, true);
        list.setOnItemClickListener(new DropDownItemClickListener(this, (byte) 0));
    }
}
