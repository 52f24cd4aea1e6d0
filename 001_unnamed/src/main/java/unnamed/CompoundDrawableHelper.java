package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.R;

/**
 * The tint of a text view's compound drawables: drawableTint and drawableTintMode, applied to
 * every compound drawable the view holds, absolute and relative.
 */
public final class CompoundDrawableHelper extends DrawableTintHelper {
    public CompoundDrawableHelper(TextView view) {
        super(view, R.styleable.AppCompatTextView, R.styleable.AppCompatTextView_drawableTint,
                R.styleable.AppCompatTextView_drawableTintMode);
    }

    @Override
    public Drawable[] drawables() {
        TextView textView = (TextView) this.view;
        Drawable[] absolute = textView.getCompoundDrawables();
        Drawable[] relative = textView.getCompoundDrawablesRelative();
        Drawable[] all = java.util.Arrays.copyOf(absolute, absolute.length + relative.length);
        System.arraycopy(relative, 0, all, absolute.length, relative.length);
        return all;
    }

    public void applyDrawableTints() {
        applyTint();
    }
}
