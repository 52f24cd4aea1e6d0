package unnamed;

/**
 * What the radio activity stores through the app's settings store (RadioActivity.dbStorage):
 * database is that store, written through to the settings table of the local database.
 */
public final class DbStorage {
    public final Preferences database;

    public DbStorage(Preferences database) {
        this.database = database;
    }
}
