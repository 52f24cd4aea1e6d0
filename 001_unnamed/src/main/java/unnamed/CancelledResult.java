package unnamed;

/** UpdateSupport.downloadUpdateApk's result when the download was cancelled. */
public final class CancelledResult implements Result {
    public static final CancelledResult INSTANCE = new CancelledResult();

    private CancelledResult() {
    }
}
