package unnamed;

/**
 * Where a network's credentials and entry come from. USER: the user's own (a network added by the
 * user, or one that authenticates with the password saved under its key); null: the server list.
 */
public enum Source {
    USER
}
