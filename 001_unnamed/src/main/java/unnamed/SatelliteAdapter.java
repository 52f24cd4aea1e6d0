package unnamed;

/**
 * Adapter of satellite rows; DispatchClickListener hands a clicked row to callback (an ItemCallback).
 */
public class SatelliteAdapter {
    public final ItemCallback callback;

    public SatelliteAdapter(ItemCallback callback) {
        this.callback = callback;
    }
}
