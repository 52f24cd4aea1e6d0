package unnamed;

/**
 * Where the sync keeps the signed-in account's credential; current() is null when none is stored.
 */
public interface CredentialStore {
    Object current();
}
