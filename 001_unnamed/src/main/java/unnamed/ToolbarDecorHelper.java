/*
 * Mirrors display-option bits onto a Toolbar. Bit 1 selects the custom logo, bit 2 shows a logo,
 * bit 4 shows the navigation icon and its description, bit 8 shows the title and subtitle, and bit
 * 16 adds the custom view. setDisplayOptions applies only the bits that changed, using
 * updateNavigationDescription and updateLogo for those parts.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarDecorHelper implements ToolbarCallbacks {
    public int displayOptions;
    public View customView;
    public Drawable defaultLogo;
    public Drawable logo;
    public OverflowMenuPresenter menu;
    public Drawable navigationIcon;
    public CharSequence navigationDescription;
    public CharSequence subtitle;
    public CharSequence title;
    public boolean menuPrepared;
    public int navigationDescriptionRes;
    public Drawable defaultNavigationIcon;
    public boolean titleSet;
    public Toolbar toolbar;
    public Window.Callback windowCallback;

    public final void setDisplayOptions(int val) {
        Toolbar toolbar = this.toolbar;
        // XOR of the old and new options gives the changed bits. For example, going from 6 to 12
        // gives 10, so the title (8) and logo (2) parts update while navigation (4) stays as it
        // is.
        int i = this.displayOptions ^ val;
        // The field is stored before the helpers run because they read it.
        this.displayOptions = val;
        if (i != 0) {
            if ((i & 4) != 0) {
                if ((val & 4) != 0) {
                    updateNavigationDescription();
                }
                if ((this.displayOptions & 4) != 0) {
                    Drawable drawable = this.navigationIcon;
                    // Falls back to the default icon when none was set.
                    if (drawable == null) {
                        drawable = this.defaultNavigationIcon;
                    }
                    toolbar.setNavigationIcon(drawable);
                } else {
                    toolbar.setNavigationIcon((Drawable) null);
                }
            }
            // A change in either logo bit recomputes the logo from both bits.
            if ((i & 3) != 0) {
                updateLogo();
            }
            if ((i & 8) != 0) {
                if ((val & 8) != 0) {
                    toolbar.setTitle(this.title);
                    toolbar.setSubtitle(this.subtitle);
                } else {
                    toolbar.setTitle((CharSequence) null);
                    toolbar.setSubtitle((CharSequence) null);
                }
            }
            // Without a custom view this bit has no effect, even though the option is still
            // stored.
            if ((i & 0x10) != 0 && this.customView != null) {
                if ((val & 0x10) != 0) {
                    View customView = this.customView;
                    toolbar.addView(customView);
                } else {
                    View customView2 = this.customView;
                    toolbar.removeView(customView2);
                }
            }
        }
    }

    public final void updateNavigationDescription() {
        if ((this.displayOptions & 4) != 0) {
            // A null or empty description text falls back to the resource id.
            if (TextUtils.isEmpty(this.navigationDescription)) {
                Toolbar toolbar = this.toolbar;
                toolbar.setNavigationContentDescription(this.navigationDescriptionRes);
            } else {
                Toolbar toolbar = this.toolbar;
                toolbar.setNavigationContentDescription(this.navigationDescription);
            }
        }
    }

    public final void updateLogo() {
        Drawable drawable;
        // With bits 2 and 1 both set, the custom logo is used, falling back to the default. With
        // bit 2 alone, the default is used. Without bit 2, no logo is shown.
        if ((this.displayOptions & 2) != 0) {
            if ((this.displayOptions & 1) != 0) {
                drawable = this.logo;
                if (drawable == null) {
                    drawable = this.defaultLogo;
                }
            } else {
                drawable = this.defaultLogo;
            }
        } else {
            drawable = null;
        }
        Toolbar toolbar = this.toolbar;
        toolbar.setLogo(drawable);
    }
}
