package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Text field whose choices drop down in its own list popup. The row matching the current text is
 * highlighted in highlightColor with a ripple from textColors (both from the theme's
 * simpleItemSelectedColor and simpleItemSelectedRippleColor); its focus ring is inset by
 * focusPadding when that is set. Picking a row puts its text in the field.
 */
public class DropDownEditText extends AppCompatAutoCompleteTextView {
    public final DropDownPopupHelper popup;
    public ColorStateList textColors;
    public int highlightColor;
    /** Inset of the highlighted row's focus ring: left, top, right, bottom; null for none. */
    public int[] focusPadding;

    public DropDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.MaterialAutoCompleteTextView,
                androidx.appcompat.R.attr.autoCompleteTextViewStyle, 0);
        this.highlightColor = a.getColor(com.google.android.material.R.styleable.MaterialAutoCompleteTextView_simpleItemSelectedColor, 0);
        this.textColors = a.getColorStateList(com.google.android.material.R.styleable.MaterialAutoCompleteTextView_simpleItemSelectedRippleColor);
        a.recycle();
        this.popup = new DropDownPopupHelper(context, null, androidx.appcompat.R.attr.listPopupWindowStyle, 0);
        // Modal: the popup takes the focus and the touches outside it.
        this.popup.popupWindow.setFocusable(true);
        this.popup.anchorView = this;
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        this.popup.setAdapter(getAdapter());
    }

    @Override
    public void showDropDown() {
        this.popup.show();
        // Kind 1: a pick from this field's dropdown.
        this.popup.getListView().setOnItemClickListener(new unnamed.DropDownItemClickListener(this, (byte) 1));
    }

    @Override
    public void dismissDropDown() {
        this.popup.dismiss();
    }

    @Override
    public boolean isPopupShowing() {
        return this.popup.isShowing();
    }

    /** The text the field shows for item, as its filter converts it. */
    public static CharSequence resolveText(DropDownEditText view, Object item) {
        return view.convertSelectionToString(item);
    }
}
