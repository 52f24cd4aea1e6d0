package unnamed;

/**
 * Adapter of satellite rows; DispatchClickListener hands a clicked row to callback (an r00).
 */
public class SatelliteAdapter {
    public final r00 callback;

    public SatelliteAdapter(r00 callback) {
        this.callback = callback;
    }
}
