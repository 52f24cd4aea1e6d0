package unnamed;

/** The BaseMap with no entries. */
public final class EmptyMaps extends BaseMap {
    public static final EmptyMaps INSTANCE = new EmptyMaps();

    private EmptyMaps() {
    }
}
