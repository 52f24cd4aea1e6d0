/*
 * ImageButton that remembers the visibility last requested through setVisibility separately from
 * visibility applied internally.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class VisibilityImageButton extends ImageButton {
    public int userVisibility;

    public VisibilityImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing false changes what is shown but leaves userVisibility alone, so getUserSetVisibility
     * still reports the caller's choice.
     */
    public final void setVisibilityInternal(int visibility, boolean updateUserVisibility) {
        super.setVisibility(visibility);
        if (updateUserVisibility) {
            userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }
}
