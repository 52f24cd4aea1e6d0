package unnamed;

import android.util.Log;

import com.tordavio.radio.RadioApp;

import org.json.JSONObject;

/**
 * Builds the JSON of one crash report: the session info, then when and on which thread the
 * uncaught throwable came, with its class, message and stack trace.
 */
public final class ReportTask {
    public final RadioApp app;
    public final Thread thread;
    public final Throwable throwable;
    public final long timestamp;

    public ReportTask(RadioApp app, Thread thread, Throwable throwable, long timestamp) {
        this.app = app;
        this.thread = thread;
        this.throwable = throwable;
        this.timestamp = timestamp;
    }

    public final Object build() {
        try {
            JSONObject json = SessionInfo.buildSessionInfo(app);
            json.put("timestamp", timestamp);
            json.put("thread", thread.getName());
            json.put("exception", throwable.getClass().getName());
            String message = throwable.getMessage();
            // A throwable without a message leaves the field out rather than writing null.
            if (message != null) {
                json.put("message", message);
            }
            json.put("stack_trace", Log.getStackTraceString(throwable));
            return json;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
