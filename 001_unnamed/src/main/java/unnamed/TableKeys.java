package unnamed;

/**
 * Keys of the ServiceContext values.
 */
public final class TableKeys {
    /** The key a holder is stored under in its ListenerMap. */
    public static final TileLoader nameKey = new TileLoader((byte) 0);

    private TableKeys() {
    }
}
