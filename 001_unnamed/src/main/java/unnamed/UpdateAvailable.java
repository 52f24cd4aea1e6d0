package unnamed;

/** A newer version exists; its APK has not been downloaded. */
public final class UpdateAvailable implements UpdateResult {
    public static final UpdateAvailable INSTANCE = new UpdateAvailable();

    @Override
    public final String toString() {
        return "UpdateAvailable";
    }
}
