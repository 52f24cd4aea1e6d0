package unnamed;

/** The map item of the user's own position, drawn last and on top of the station markers. */
public final class LmSpec implements MapItem {
    public static final LmSpec INSTANCE = new LmSpec();

    private LmSpec() {
    }

    @Override
    public final String toString() {
        return "Lm";
    }
}
