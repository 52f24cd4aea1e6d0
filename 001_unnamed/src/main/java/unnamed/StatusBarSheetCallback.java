/*
 * Keeps a dragged sheet view's status bar appearance and top padding in step with the top value
 * read from sheet. Each drag event (capture, release, state change) goes through updateStatusBar,
 * which compares the view's top with that value. Until setWindow supplies a window, only the
 * padding changes. setWindow also saves the window's original flag in lightStatus, which is
 * restored once the view drops back. isLightBackground is computed once, from the view's
 * background, in the constructor.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.Window;

import android.graphics.drawable.Drawable;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.drawable.DrawableUtils;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class StatusBarSheetCallback extends DragCallback {
    public final WindowInsetsCompat sheet;
    public Window window;
    public boolean lightStatus;
    public final Boolean isLightBackground;

    public StatusBarSheetCallback(View view, WindowInsetsCompat sheet) {
        this.sheet = sheet;

        ColorStateList defaultTint;
        // The background colour comes from the sheet's shape fill, else the view's tint list, else
        // its background drawable's tint. isLightBackground stays null when none is found.
        // The behaviour sets its shape drawable as the sheet's background.
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            defaultTint = ((MaterialShapeDrawable) background).getFillColor();
        } else {
            defaultTint = view.getBackgroundTintList();
        }

        Boolean backgroundLight = null;
        if (defaultTint != null) {
            backgroundLight = MaterialColors.isColorLight(defaultTint.getDefaultColor());
        } else {
            ColorStateList backgroundTint = DrawableUtils.getColorStateListOrNull(view.getBackground());
            if (backgroundTint != null) {
                Integer color = backgroundTint.getDefaultColor();
                if (color != null) {
                    backgroundLight = MaterialColors.isColorLight(color);
                }
            }
        }

        this.isLightBackground = backgroundLight;
    }

    @Override
    public final void onCapture(View view) {
        this.updateStatusBar(view);
    }

    @Override
    public final void onRelease(View view) {
        this.updateStatusBar(view);
    }

    @Override
    public final void onDragStateChanged(View view, int newState) {
        this.updateStatusBar(view);
    }

    public final void updateStatusBar(View view) {
        int top = view.getTop();
        int windowInsetTop = this.sheet.getTop();
        // The view has moved above the inset top. The status bar flag then follows the sheet
        // background's lightness, falling back to lightStatus when no colour was found.
        if (top < windowInsetTop) {
            Window window = this.window;
            if (window != null) {
                Boolean isLightBackground = this.isLightBackground;
                window.getDecorView();
                boolean backgroundLight;
                if (isLightBackground == null) {
                    backgroundLight = lightStatus;
                } else {
                    backgroundLight = isLightBackground.booleanValue();
                }

                // The same SDK cut-offs pick the controller in every method: 35 and up, 30 to 34,
                // and anything older.
                int sdk = Build.VERSION.SDK_INT;
                (sdk >= 35 ? new ModernWindowController(window) : sdk >= 30 ? new InsetsControllerCompat(window) : new LegacyWindowController(window)).setEnabled(backgroundLight);
            }

            // Pads the top by the overlap: with an inset top of 80 and a view top of 30, the top
            // padding becomes 50.
            view.setPadding(
                    view.getPaddingLeft(),
                    this.sheet.getTop() - view.getTop(),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        } else {
            // At or below the inset top, a view whose top is 0 is left untouched. Otherwise the
            // original flag is restored and the top padding is reset to 0.
            if (view.getTop() == 0) {
                return;
            }

            Window window = this.window;
            if (window != null) {
                window.getDecorView();
                int sdk = Build.VERSION.SDK_INT;
                (sdk >= 35 ? new ModernWindowController(window) : sdk >= 30 ? new InsetsControllerCompat(window) : new LegacyWindowController(window)).setEnabled(lightStatus);
            }

            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }

    }

    public final void setWindow(Window window) {
        // Passing the same window again does nothing, so lightStatus keeps the state first read
        // from it. Passing null clears window but keeps the last lightStatus.
        if (this.window != window) {
            this.window = window;
            if (window != null) {
                window.getDecorView();
                int sdk = Build.VERSION.SDK_INT;
                // lightStatus records the controller's isActive state before this callback changes
                // anything, so it can be restored later.
                this.lightStatus = (sdk >= 35 ? new ModernWindowController(window) : sdk >= 30 ? new InsetsControllerCompat(window) : new LegacyWindowController(window)).isActive();
            }

        }
    }

}
