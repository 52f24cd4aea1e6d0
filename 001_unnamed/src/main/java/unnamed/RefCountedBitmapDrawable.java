/*
 * Bitmap drawable that stores its state array in its own field, reports itself stateful only when
 * that array is non-empty, and keeps a usage count lowered by endUse.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class RefCountedBitmapDrawable extends BitmapDrawable {
    public static final int[] SPECIAL_STATES = new int[]{-2, -3, -4};
    public boolean recycled = false;
    public int[] state = new int[0];
    public int usageCount = 0;
    public RefCountedBitmapDrawable(Bitmap bm) {
        super(bm);
    }

    /**
     * Returns the first state value equal to -2, -3 or -4, in the drawable's own order; for states
     * {5, -3} it returns -3, and -1 when none match.
     */
    public static int findSpecialState(Drawable drawableState) {
        int[] arr = drawableState.getState();
        for (int state : arr) {
            for (int i = 0; i < 3; ++i) {
                if (state == SPECIAL_STATES[i]) {
                    return state;
                }
            }
        }
        return -1;
    }

    public final void endUse() {
        synchronized (this) {
            // The count drops before the check, so after an unbalanced call it stays negative when
            // the exception is thrown.
            --usageCount;
            if (usageCount < 0) {
                throw new IllegalStateException("Unbalanced endUsingDrawable() called.");
            }
        }
    }

    @Override
    public final int[] getState() {
        return this.state;
    }

    @Override
    public final boolean isStateful() {
        return state.length > 0;
    }

    @Override
    public final boolean setState(int[] state) {
        // Keeps the caller's array as given and always reports a change.
        this.state = state;
        return true;
    }
}
