package unnamed;

/**
 * The satellite status poller's window focus handler (kind 5): when the window gains focus again
 * the status line is refreshed, so time that passed while it was covered shows at once.
 */
public final class PollerTask implements Transform {
    public final Poller poller;
    public final byte kind;

    public PollerTask(Poller poller, byte kind) {
        this.poller = poller;
        this.kind = kind;
    }

    @Override
    public Object apply(Object hasFocus) {
        if (kind != 5) {
            Errors.fail("PollerTask kind " + kind);
            return null;
        }
        if ((Boolean) hasFocus) {
            poller.update();
        }
        return Result.UNIT;
    }
}
