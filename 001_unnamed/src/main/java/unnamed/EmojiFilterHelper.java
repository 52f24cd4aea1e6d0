/*
 * Wraps one EmojiTextViewHelper for a TextView. loadFromAttributes reads the view's
 * emojiCompatEnabled attribute and passes it to setEnabled, while getFilters and setAllCaps
 * forward straight to the helper.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * Emoji support of a text view: its filters and all-caps transformation go through
 * EmojiTextViewHelper, switched by the view's emojiCompatEnabled attribute (on by default).
 */
public final class EmojiFilterHelper {
    public final TextView view;
    public final EmojiTextViewHelper helper;

    public EmojiFilterHelper(TextView view) {
        this.view = view;
        this.helper = new EmojiTextViewHelper(view, false);
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);
        // Starts true so that a style without the attribute keeps emoji handling on.
        boolean enabled = true;
        try {
            if (a.hasValue(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled)) {
                enabled = a.getBoolean(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled, true);
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading the value throws.
            a.recycle();
        }
        setEnabled(enabled);
    }

    /**
     * The helper returns the array to use; callers must set it on the view themselves.
     */
    public final InputFilter[] getFilters(InputFilter[] filters) {
        return this.helper.getFilters(filters);
    }

    public final void setAllCaps(boolean allCaps) {
        this.helper.setAllCaps(allCaps);
    }

    public final void setEnabled(boolean enabled) {
        this.helper.setEnabled(enabled);
    }
}
