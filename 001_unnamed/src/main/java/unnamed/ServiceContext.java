package unnamed;

/**
 * The extras of one creation: starts with a copy of the provider's extras, and the resolver adds
 * the holder's key under TableKeys.nameKey.
 */
public final class ServiceContext extends ServiceExtras {
    public ServiceContext(ServiceExtras initial) {
        this.values.putAll(initial.values);
    }
}
