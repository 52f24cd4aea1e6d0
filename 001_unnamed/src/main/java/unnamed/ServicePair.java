package unnamed;

/**
 * Immutable holder pairing a service handle with its settings.
 */
public final class ServicePair {
    public final ServiceHandle service;
    public final RadioUtils settings;

    public ServicePair(ServiceHandle serviceHandle, RadioUtils radioUtils) {
        this.service = serviceHandle;
        this.settings = radioUtils;
    }
}
