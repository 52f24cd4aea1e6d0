package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.R;

/**
 * The tint of a text view's compound drawables: read from drawableTint and drawableTintMode, or
 * set later, and applied to every compound drawable the view holds.
 */
public final class CompoundDrawableHelper {
    public final TextView view;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public CompoundDrawableHelper(TextView view) {
        this.view = view;
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.AppCompatTextView_drawableTint)) {
                this.tintList = a.getColorStateList(R.styleable.AppCompatTextView_drawableTint);
            }
            if (a.hasValue(R.styleable.AppCompatTextView_drawableTintMode)) {
                this.tintMode = AudioInputUtils.toPorterMode(a.getInt(R.styleable.AppCompatTextView_drawableTintMode, -1), null);
            }
        } finally {
            a.recycle();
        }
        applyDrawableTints();
    }

    /**
     * With neither a tint nor a mode set, the drawables are left as they are.
     */
    public final void applyDrawableTints() {
        if (this.tintList == null && this.tintMode == null) {
            return;
        }
        tint(this.view.getCompoundDrawables());
        tint(this.view.getCompoundDrawablesRelative());
    }

    public final void tint(Drawable[] drawables) {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.mutate();
                drawable.setTintList(this.tintList);
                if (this.tintMode != null) {
                    drawable.setTintMode(this.tintMode);
                }
                if (drawable.isStateful()) {
                    drawable.setState(this.view.getDrawableState());
                }
            }
        }
    }

    public final ColorStateList getTintList() {
        return this.tintList;
    }

    public final PorterDuff.Mode getTintMode() {
        return this.tintMode;
    }

    public final void setTintList(ColorStateList tintList) {
        this.tintList = tintList;
    }

    public final void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
    }
}
