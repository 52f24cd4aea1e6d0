package unnamed;

/** The update check found no newer version. */
public final class UpdateUpToDate implements UpdateResult {
    public static final UpdateUpToDate INSTANCE = new UpdateUpToDate();

    @Override
    public final String toString() {
        return "UpdateUpToDate";
    }
}
