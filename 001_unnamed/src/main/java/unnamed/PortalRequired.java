package unnamed;

/** The hotspot refused the link until the user signs in on its web portal. */
public final class PortalRequired implements HotspotRefusal {
    public static final PortalRequired INSTANCE = new PortalRequired();

    private PortalRequired() {
    }
}
