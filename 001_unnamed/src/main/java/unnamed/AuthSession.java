package unnamed;

/** The signed-in session a SendTask3 makes and hands to its callback. */
public interface AuthSession {
}
