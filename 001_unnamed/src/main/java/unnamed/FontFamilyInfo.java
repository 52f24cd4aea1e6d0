package unnamed;

/**
 * A font family made of font files packaged with the app.
 */
public final class FontFamilyInfo implements FontEntry {
    public final FontResourceEntry[] entries;

    public FontFamilyInfo(FontResourceEntry[] entries) {
        this.entries = entries;
    }
}
