/*
 * Runs a wrapped task and keeps its failures from escaping the runnable. For kind 0, a failure is
 * logged and, when the app instance exists, a report is sent with a one-line summary of the
 * exception. Every other kind writes the failure to the sync error log instead.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

public final class CommandWrapper implements Runnable {

    /**
     * Selects how run handles a failure: 0 logs and reports it, and any other value writes it to
     * the sync error log.
     */
    public final byte kind;

    public final Task action;

    public final String tag;

    public final String what;

    public CommandWrapper(Task action, String tag, String what, byte kind) {
        this.kind = kind;
        this.action = action;
        this.tag = tag;
        this.what = what;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Task task = this.action;
        String tag = this.tag;
        String what = this.what;
        switch (this.kind) {
            case 0:
                try {
                    task.call();
                    return;
                } catch (Throwable th) {
                    try {
                        StackTraceElement[] stackTrace = th.getStackTrace();
                        StackTraceElement stackTraceElement = stackTrace.length == 0 ? null : stackTrace[0];
                        String frame = stackTraceElement != null ? stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber() : "no-frame";
                        String message = th.getMessage();
                        String info = th.getClass().getSimpleName() + ": " + (message != null ? message : "(no message)") + " @ " + frame;
                        RadioApp app = RadioApp.instance;
                        if (app == null) {
                            Logger.log('E', tag, what);
                            return;
                        } else {
                            Logger.log('E', tag, what);
                            ErrorReporter.report(app, tag, what, info, false, null, 32);
                            return;
                        }
                    } catch (Throwable unused) {
                        return;
                    }
                }
            default:
                try {
                    task.call();
                    return;
                } catch (Throwable th2) {
                    String simpleName = th2.getClass().getSimpleName();
                    String message = th2.getMessage();
                    if (message == null) {
                        message = "(no message)";
                    }
                    // The logged text has the form "...tag: SimpleName: message", with "(no
                    // message)" when the exception has no message.
                    SyncErrorLogger.logError("UR-RF", what, "vendor=runbo ".concat(tag + ": " + simpleName + ": " + message));
                    return;
                }
        }
    }
}
