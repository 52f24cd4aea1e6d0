/*
 * Supplies the default behaviour for a window insets wrapper: nothing consumed, no round screen,
 * no cutout and empty rectangle lists. Every insets query returns Insets.NONE, and mandatory,
 * tappable and stable insets fall back to the system insets. Setters and hooks do nothing here, so
 * they take effect only through an overriding subclass. CONSUMED is built once from an empty
 * builder and passed through the leading, trailing and source steps of each impl in turn. equals
 * and hashCode use the same five values.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.graphics.Insets;

public class WindowInsetsCompatImpl {

    public static final WindowInsetsCompat CONSUMED;
    /**
     * The wrapper these defaults belong to. The leading, trailing, source and consume methods hand
     * it back unchanged.
     */
    public final WindowInsetsCompat insets;

    static {
        // The builder class follows the API level, the same choice the inset animation update
        // makes.
        InsetsBuilder builder = Build.VERSION.SDK_INT >= 36 ? new ViewBehavior() : Build.VERSION.SDK_INT >= 35 ? new ActiveState() : Build.VERSION.SDK_INT >= 34 ? new InsetsApplier() : Build.VERSION.SDK_INT >= 31 ? new ErrorWrapper() : Build.VERSION.SDK_INT >= 30 ? new EventLogger() : Build.VERSION.SDK_INT >= 29 ? new WindowInsetsBuilderImpl() : new WindowInsetsImpl();

        WindowInsetsCompat insets = builder.build();
        WindowInsetsCompatImpl bImpl = insets.impl;
        // Each step is called on the impl of the previous result, so a subclass that overrides one
        // of them changes CONSUMED. With these defaults, each step returns its own wrapper.
        WindowInsetsCompat inset = bImpl.getLeadingInsets();
        WindowInsetsCompatImpl component1 = inset.impl;
        inset = component1.getTrailingInsets();
        WindowInsetsCompatImpl bImpl2 = inset.impl;
        inset = bImpl2.getSourceInsets();

        CONSUMED = inset;
    }

    public WindowInsetsCompatImpl(WindowInsetsCompat inset) {
        this.insets = inset;
    }

    public WindowInsetsCompat getLeadingInsets() {
        return this.insets;
    }

    public WindowInsetsCompat getTrailingInsets() {
        return this.insets;
    }

    public WindowInsetsCompat getSourceInsets() {
        return this.insets;
    }

    @Override
    public boolean equals(Object another) {
        boolean retval = true;

        // Instances of different subclasses can compare equal, since only the five values are
        // checked.
        if (this == another) {
            // Same object.
        } else if (!(another instanceof WindowInsetsCompatImpl)) {
            retval = false;
        } else {
            // Compares the consumed flag, the round flag, the system insets, the system gesture
            // insets and the display cutout. The last three go through Objects.equals, which
            // allows null.
            if (!(this.isConsumed() == ((WindowInsetsCompatImpl) another).isConsumed() && this.isRound() == ((WindowInsetsCompatImpl) another).isRound() && Objects.equals(this.getSystemInsets(), ((WindowInsetsCompatImpl) another).getSystemInsets()) && Objects.equals(this.getSystemGestureInsets(), ((WindowInsetsCompatImpl) another).getSystemGestureInsets()) && Objects.equals(this.getDisplayCutout(), ((WindowInsetsCompatImpl) another).getDisplayCutout()))) {
                retval = false;
            }
        }

        return retval;
    }

    /** The insets with the stable insets consumed; nothing to consume here. */
    public WindowInsetsCompat consumeStableInsets() {
        return this.insets;
    }

    /** The insets with the system window insets consumed; nothing to consume here. */
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return this.insets;
    }

    /** The insets with the display cutout consumed; nothing to consume here. */
    public WindowInsetsCompat consumeInsets() {
        return this.insets;
    }

    public boolean isConsumed() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    public DisplayCutoutCompat getDisplayCutout() {
        return null;
    }

    public Insets getSystemInsets() {
        return Insets.NONE;
    }

    public Insets getSystemGestureInsets() {
        return Insets.NONE;
    }

    public Insets getMandatorySystemInsets() {
        // Overriding getSystemInsets also changes the mandatory, tappable and stable insets,
        // unless those are overridden too.
        Insets insets = this.getSystemInsets();

        return insets;
    }

    public Insets getTappableElementInsets() {
        Insets insets = this.getSystemInsets();

        return insets;
    }

    public void reset() {
    }

    /**
     * Brings the impl's root snapshot in line with the insets it belongs to before a builder
     * copies them (ActiveState). A guess from the caller: the root insets become these insets.
     */
    public void sync() {
        setRootInsets(this.insets);
    }

    public List<Rect> getBoundingRects(int gravity) {
        return Collections.emptyList();
    }

    public List<Rect> getCutoutRects(int gravity) {
        return Collections.emptyList();
    }

    public void setRootInsets(WindowInsetsCompat initialWindowInsets) {
    }

    public void setInsetsArray(Insets insetsArray[]) {
    }

    public void setDisplayCutout(DisplayCutoutCompat displayCutout) {
    }

    public void setVisibility(int cameraVisibility) {
    }

    public void setBoundingRects(Rect toLeftAnimationThreshold[][]) {
    }

    public void setStableInsets(Insets insets) {
    }

    public void setCutoutRects(Rect listenersWhitelistedForSelf[][]) {
    }

    public void onViewAttached(View systemWindowInsetsView) {
    }

    public void applyToView(View view) {
    }

    public Insets getStableInsets() {
        Insets insets = this.getSystemInsets();

        return insets;
    }

    public Insets getInsetsForType(int typeID) {
        return Insets.NONE;
    }

    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        // Insetting by any amount returns the shared CONSUMED instance, whatever the arguments.
        return CONSUMED;
    }

    /**
     * Insets for the IME type (bit 8) cannot be queried here.
     */
    public Insets getOptionBits(int typeMask) {
        Insets insets;

        // Example: any mask with bit 8 set, such as 8 or 9, takes the failing branch and leaves
        // null, while masks 1 or 16 give Insets.NONE.
        if ((typeMask & 8) == 0) {
            insets = Insets.NONE;
        } else {
            Errors.fail("Unable to query the maximum insets for IME");
            insets = null;
        }

        return insets;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal instances get equal hashes.
        return Objects.hash(this.isConsumed(), this.isRound(), this.getSystemInsets(), this.getSystemGestureInsets(), this.getDisplayCutout());
    }
}
