package unnamed;

/**
 * A font family read from a font resource: either one served by a font provider or system
 * families (FontFamilyEntry), or one made of font files in the app (FontFamilyInfo).
 */
public interface FontEntry {
}
