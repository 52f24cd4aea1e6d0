/*
 * Cache key pairing a Resources object with a Theme and comparing both by value, with a matching
 * hash from Objects.hash. equals is called on resources, so resources must be non-null, while
 * theme may be null.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ThemeKey themeKey = (ThemeKey) obj;
        if (!this.resources.equals(themeKey.resources) || !Objects.equals(this.theme, themeKey.theme)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.resources, this.theme});
    }
}
