package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.R;

/**
 * The tint of a view's background: read from backgroundTint and backgroundTintMode, or set later,
 * and applied to whatever background the view holds (again after a new one is set).
 */
public final class BackgroundTintHelper {
    public final View view;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public BackgroundTintHelper(View view) {
        this.view = view;
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                this.tintList = a.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint);
            }
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                this.tintMode = AudioInputUtils.toPorterMode(a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null);
            }
        } finally {
            a.recycle();
        }
        applyBackgroundTint();
    }

    /**
     * With neither a tint nor a mode set, the background is left as it is.
     */
    public final void applyBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background == null || (this.tintList == null && this.tintMode == null)) {
            return;
        }
        background.mutate();
        background.setTintList(this.tintList);
        if (this.tintMode != null) {
            background.setTintMode(this.tintMode);
        }
        if (background.isStateful()) {
            background.setState(this.view.getDrawableState());
        }
    }

    /** A background set as a drawable takes the tint. */
    public final void onDrawableSet() {
        applyBackgroundTint();
    }

    /** A background set from a resource takes the tint like any other. */
    public final void onResourceSet(int resId) {
        applyBackgroundTint();
    }

    public final ColorStateList getTintList() {
        return this.tintList;
    }

    public final PorterDuff.Mode getTintMode() {
        return this.tintMode;
    }

    public final void setTintList(ColorStateList tintList) {
        this.tintList = tintList;
        applyBackgroundTint();
    }

    public final void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        applyBackgroundTint();
    }
}
