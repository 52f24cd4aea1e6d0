/*
 * Wraps platform WindowInsets behind an impl object chosen by SDK level at construction, and
 * answers system inset edges, equality and the wrapped platform object by delegating to it.
 * toWindowInsetsCompat is the path for insets given to a view: it wraps them and, only for an
 * attached view, adds root insets and root-view data and passes on the window's system UI
 * visibility. CONSUMED is chosen once, by SDK level, when the class loads.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat CONSUMED;
    public final WindowInsetsCompatImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= 34) CONSUMED = InsetsApi34Impl.CONSUMED_INSETS;
        else if (Build.VERSION.SDK_INT >= 30) CONSUMED = InsetsApi30Impl.CONSUMED_INSETS;
        else CONSUMED = WindowInsetsCompatImpl.CONSUMED;
    }

    public WindowInsetsCompat() {
        this.impl = new WindowInsetsCompatImpl(this);
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        // Checks run from the newest SDK level down, so each device gets the highest impl its
        // level allows; moving a lower check up would shadow the newer impls.
        if (Build.VERSION.SDK_INT >= 35) this.impl = new InsetsApi35Impl(this, windowInsets);
        else if (Build.VERSION.SDK_INT >= 34) this.impl = new InsetsApi34Impl(this, windowInsets);
        else if (Build.VERSION.SDK_INT >= 31) this.impl = new WindowInsetsWrapper(this, windowInsets);
        else if (Build.VERSION.SDK_INT >= 30) this.impl = new InsetsApi30Impl(this, windowInsets);
        else if (Build.VERSION.SDK_INT >= 29) this.impl = new WindowInsetsCompatBase(this, windowInsets);
        else if (Build.VERSION.SDK_INT >= 28) this.impl = new WindowInsetsApi28(this, windowInsets);
        else this.impl = new StableInsetsWindowInsets(this, windowInsets);
    }

    public static Insets insetInsets(Insets insets, int left, int top, int right, int bottom) {
        // Each edge is reduced and floored at 0. Example: (10, 20, 0, 5) minus (4, 30, 0, 0) gives
        // (6, 0, 0, 5), a new Insets; when no edge changes, as with all amounts 0, the same object
        // is returned.
        int max = Math.max(0, insets.left - left);
        int max2 = Math.max(0, insets.top - top);
        int max3 = Math.max(0, insets.right - right);
        int max4 = Math.max(0, insets.bottom - bottom);
        return (max == insets.left && max2 == insets.top && max3 == insets.right && max4 == insets.bottom) ? insets : Insets.of(max, max2, max3, max4);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(final WindowInsets platformInsets, final View view) {
        WindowInsetsCompat result = new WindowInsetsCompat(Objects.requireNonNull(platformInsets));
        // A null or detached view leaves the result without root insets or root-view data.
        if (view != null && view.isAttachedToWindow()) {
            WindowInsetsCompat rootWindowInsetsCompat = RootWindowInsetsHelper.getRootWindowInsetsCompat(view);
            result.impl.setRootInsets(rootWindowInsetsCompat);
            View rootView = view.getRootView();
            WindowInsetsCompatImpl insetsCompatImpl = result.impl;
            insetsCompatImpl.applyToView(rootView);
            insetsCompatImpl.onViewAttached(rootView);
            insetsCompatImpl.reset();
            result.impl.setVisibility(view.getWindowSystemUiVisibility());
        }
        return result;
    }
    public final int getBottom() {
        return this.impl.getSystemInsets().bottom;
    }
    public final int getLeft() {
        return this.impl.getSystemInsets().left;
    }
    public final int getRight() {
        return this.impl.getSystemInsets().right;
    }

    public final int getTop() {
        return this.impl.getSystemInsets().top;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WindowInsetsCompat)) return false;
        return Objects.equals(this.impl, ((WindowInsetsCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        WindowInsetsCompatImpl insetsCompatImpl = this.impl;
        return insetsCompatImpl == null ? 0 : insetsCompatImpl.hashCode();
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsCompatImpl insetsCompatImpl = this.impl;
        // Only an impl that extends WindowInsetsBase holds a platform object; any other impl
        // yields null.
        if (insetsCompatImpl instanceof WindowInsetsBase) {
            return ((WindowInsetsBase) insetsCompatImpl).platformInsets;
        }
        return null;
    }
}
