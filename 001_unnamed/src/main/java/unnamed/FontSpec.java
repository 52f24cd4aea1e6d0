package unnamed;

/**
 * One font asked of a font provider: its query, the installed system family that can stand in for
 * it (family, may be null) and the font variation settings to apply (may be null).
 */
public final class FontSpec {
    public final String query;
    public final String family;
    public final String variationSettings;

    public FontSpec(String query, String family, String variationSettings) {
        this.query = query;
        this.family = family;
        this.variationSettings = variationSettings;
    }
}
