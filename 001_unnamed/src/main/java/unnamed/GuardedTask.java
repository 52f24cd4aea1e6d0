/*
 * Wraps another Task so that an Exception it throws is caught and logged instead of propagated,
 * and returns the shared unit value in place of the wrapped result. Type codes 0 and 1 report
 * failures through the sync error logger under the tag. Every other code logs a warning with the
 * tag and the exception message.
 */
package unnamed;

public final class GuardedTask implements Task {
    public final byte type;
    public final Task task;
    public final String tag;

    public GuardedTask(Task task, String tag, byte type) {
        super();
        this.type = type;
        this.task = task;
        this.tag = tag;
    }

    @Override
    public final Object call() {
        String name;
        Task guarded;
        switch (this.type) {
            case 0:
                guarded = this.task;
                name = this.tag;
                try {
                    // Only Exception is caught; an Error thrown by the wrapped task still
                    // propagates.
                    guarded.call();
                } catch (Exception e) {
                    SyncErrorLogger.logSyncFailure(name, e);
                }
                // The wrapped task's own return value is discarded here.
                return RadioUtils2.UNIT;
            case 1:
                guarded = this.task;
                name = this.tag;
                try {
                    guarded.call();
                } catch (Exception e) {
                    SyncErrorLogger.logSyncFailure(name, e);
                }
                return RadioUtils2.UNIT;
            default:
                guarded = this.task;
                name = this.tag;

                try {
                    guarded.call();
                } catch (Exception e) {
                    Logger.log('W', "UR-RF", "%s failed: %s", new Object[]{name, e.getMessage()});
                }

                return RadioUtils2.UNIT;
        }
    }
}
