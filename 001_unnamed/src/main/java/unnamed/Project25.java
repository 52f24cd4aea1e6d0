package unnamed;

/** An event of a P25 session. */
public final class Project25 extends SessionHandlerBase {
    public Project25() {
    }
}
