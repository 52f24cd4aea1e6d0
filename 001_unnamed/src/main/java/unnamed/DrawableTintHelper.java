package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tint of some of a view's drawables: read from a tint attribute and a tint mode attribute of
 * one styleable, or set later, and applied to the drawables the subclass names.
 */
public abstract class DrawableTintHelper {
    public final View view;
    public final int[] styleable;
    public final int tintAttr;
    public final int tintModeAttr;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    protected DrawableTintHelper(View view, int[] styleable, int tintAttr, int tintModeAttr) {
        this.view = view;
        this.styleable = styleable;
        this.tintAttr = tintAttr;
        this.tintModeAttr = tintModeAttr;
    }

    /** The drawables the tint goes to; a null one is passed over. */
    public abstract Drawable[] drawables();

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, this.styleable, defStyleAttr, 0);
        try {
            if (a.hasValue(this.tintAttr)) {
                this.tintList = a.getColorStateList(this.tintAttr);
            }
            if (a.hasValue(this.tintModeAttr)) {
                this.tintMode = AudioInputUtils.toPorterMode(a.getInt(this.tintModeAttr, -1), null);
            }
        } finally {
            a.recycle();
        }
        applyTint();
    }

    /**
     * With neither a tint nor a mode set, the drawables are left as they are.
     */
    public final void applyTint() {
        if (this.tintList == null && this.tintMode == null) {
            return;
        }
        for (Drawable drawable : drawables()) {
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
        applyTint();
    }

    public final void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        applyTint();
    }
}
