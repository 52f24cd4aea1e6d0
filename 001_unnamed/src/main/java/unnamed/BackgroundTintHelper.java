package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.R;

/**
 * The tint of a view's background: backgroundTint and backgroundTintMode, applied to whatever
 * background the view holds (again after a new one is set).
 */
public final class BackgroundTintHelper extends DrawableTintHelper {
    public BackgroundTintHelper(View view) {
        super(view, R.styleable.ViewBackgroundHelper, R.styleable.ViewBackgroundHelper_backgroundTint,
                R.styleable.ViewBackgroundHelper_backgroundTintMode);
    }

    @Override
    public Drawable[] drawables() {
        return new Drawable[] {this.view.getBackground()};
    }

    public void applyBackgroundTint() {
        applyTint();
    }

    /** A background set as a drawable takes the tint. */
    public void onDrawableSet() {
        applyTint();
    }

    /** A background set from a resource takes the tint like any other. */
    public void onResourceSet(int resId) {
        applyTint();
    }
}
