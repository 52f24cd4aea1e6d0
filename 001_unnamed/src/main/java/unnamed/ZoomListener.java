package unnamed;

/**
 * Only stores the MapFragment; it adds no zoom behaviour of its own.
 */
public final class ZoomListener implements ZoomCallback {
    public final MapFragment holder;

    public ZoomListener(MapFragment mapFragment) {
        this.holder = mapFragment;
    }
}
