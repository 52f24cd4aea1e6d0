package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

/** A view whose drawables take their tint from tintList for the view's current drawable state. */
public class TintableView extends View {
    public ColorStateList tintList;
    public int[] currentState;

    public TintableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentState = getDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.currentState = getDrawableState();
    }
}
