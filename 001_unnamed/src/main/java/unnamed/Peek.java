package unnamed;

/** A peek event of the session. */
public final class Peek extends SessionHandlerBase {
    public Peek() {
    }
}
