/*
 * Reports errors and sync failures. logError writes an error line to Logger in both branches and,
 * once RadioApp.instance exists, also hands tag, message and detail to ErrorReporter.
 * logSyncFailure logs a warning, then walks up to five links of the cause chain: a network or TLS
 * failure is sent to DiagReporter as a sync_failure event, while anything else, including a
 * peer-verification failure, goes to ErrorReporter.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public final class SyncErrorLogger {
    public static final SyncErrorLogger INSTANCE = new SyncErrorLogger();

    /** The upload runs' diagnostic events (reporter_blocked...) go to the diag log. */
    public final void diag(String event, Pair2[] props) {
        DiagReporter.reportEvent(event, props);
    }

    public static void logError(String tag, String message, String detail) {
        RadioApp radioApp = RadioApp.instance;
        RadioApp context = RadioApp.instance;
        if (context == null) {
            ": ".concat(detail);
            Logger.log('E', tag, message);
            return;
        }
        ": ".concat(detail);
        Logger.log('E', tag, message);
        ErrorReporter.report(context, tag, message, detail, true, null, 32);
    }

    public static void logSyncFailure(String str, Throwable th) {
        String simpleName = th.getClass().getSimpleName();
        String message = th.getMessage();
        // Detail reads "Class: message", with "(no message)" for a null message, for example
        // "IOException: (no message)".
        String m = MixUtils.concatThreeStrings(simpleName, ": ", message == null ? "(no message)" : message);
        Logger.log('W', "UR-SYNC", str);
        int i3 = 0;
        outer:
        for (Throwable th2 = th; th2 != null && i3 < 5 && !(th2 instanceof SSLPeerUnverifiedException); th2 = th2.getCause(), i3++) {
            if (th2 instanceof SSLHandshakeException) {
                // A handshake broken by a dropped connection keeps the search going; any other handshake failure ends it
                Throwable cause = th2.getCause();
                int i4 = i3 + 1;
                for (; cause != null && i4 < 5; cause = cause.getCause(), i4++) {
                    if (cause instanceof SocketException || cause instanceof SocketTimeoutException
                            || cause instanceof EOFException) {
                        // continue outer moves to the next link of the chain, which is then
                        // classified like any other link.
                        continue outer;
                    }
                }
                // A handshake failure with no socket, timeout or EOF cause within the depth limit
                // goes to ErrorReporter, not to sync_failure.
                break;
            }
            if (th2 instanceof UnknownHostException || th2 instanceof SocketTimeoutException
                    || th2 instanceof ConnectException || th2 instanceof NoRouteToHostException
                    || th2 instanceof SocketException || th2 instanceof SSLException) {
                // The event describes the top-level throwable th, not the link that matched, and
                // its message may be null.
                Pair2[] pair2Arr = new Pair2[3];
                pair2Arr[0] = new Pair2("code", str);
                pair2Arr[1] = new Pair2("exception", th.getClass().getSimpleName());
                String message1 = th.getMessage();
                pair2Arr[2] = new Pair2("message", message1);
                DiagReporter.reportEvent("sync_failure", Arrays.copyOf(pair2Arr, 3));
                return;
            }
        }
        RadioApp radioApp = RadioApp.instance;
        RadioApp context = RadioApp.instance;
        if (context == null) {
            return;
        }
        ConcurrentHashMap recentReports = ErrorReporter.reports;
        // Reached only for failures not classed as network or TLS, and only once the app instance
        // exists.
        ErrorReporter.report(context, "UR-SYNC", str, m, false, null, 32);
    }
}
