package unnamed;

/** Carries a downloaded app update on to its install. */
public interface UpdateFlow1 {
    void invoke(PendingAppUpdate update);
}
