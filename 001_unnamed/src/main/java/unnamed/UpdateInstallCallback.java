package unnamed;

/** Carries a downloaded app update on to its install. */
public interface UpdateInstallCallback {
    void invoke(PendingAppUpdate update);
}
