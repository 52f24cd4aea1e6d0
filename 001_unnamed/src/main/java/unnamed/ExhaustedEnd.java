package unnamed;

/** Session end reason: the reconnect attempts ran out. */
public final class ExhaustedEnd implements EndReason {
    public static final ExhaustedEnd INSTANCE = new ExhaustedEnd();

    private ExhaustedEnd() {
    }

    @Override
    public String toString() {
        return "reconnect_exhausted";
    }
}
