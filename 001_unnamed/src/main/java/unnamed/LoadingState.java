package unnamed;

/** The list is being loaded. */
public final class LoadingState implements CacheState {
    public static final LoadingState INSTANCE = new LoadingState();

    private LoadingState() {
    }

    @Override
    public String toString() {
        return "Loading";
    }
}
