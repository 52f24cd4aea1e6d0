/*
 * Value key built from a typeface, a family name and a style, with equals and hashCode over all
 * three so it can index hash maps and sets.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Objects;

public final class FontKey {
    public final Typeface typeface;
    public final String familyName;
    public final int style;

    public FontKey(Typeface typeface, String familyName, int style) {
        this.typeface = typeface;
        this.familyName = familyName;
        this.style = style;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof FontKey)) {
            return false;
        }
        FontKey it = (FontKey) other;
        // Objects.equals treats two null typefaces or two null names as equal.
        return this.style == it.style && Objects.equals(this.typeface, it.typeface) && Objects.equals(this.familyName, it.familyName);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields equals compares, so equal keys hash alike.
        return Objects.hash(this.typeface, this.familyName, Integer.valueOf(this.style));
    }
}
