package unnamed;

/**
 * Marks an operation the user cancelled (the drawer's cancel entry sets cancelled); the work that
 * holds the token stops delivering once it is set.
 */
public final class CancelToken {
    public volatile boolean cancelled;
}
