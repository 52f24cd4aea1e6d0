package unnamed;

/**
 * Where a loaded list stands: {@link LoadingState} while it loads, {@link ErrorLoad} when it
 * failed, {@link LoadedCache} with its entries.
 */
public interface CacheState {
}
