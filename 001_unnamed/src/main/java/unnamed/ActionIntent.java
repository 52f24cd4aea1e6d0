package unnamed;

import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

/**
 * No-argument callbacks on the RadioApp, one per kind: background uploads started from onCreate,
 * values the RF and VoIP layers ask for, and the notification holder factory.
 */
public final class ActionIntent implements Task {
    public final RadioApp app;
    public final byte kind;

    public ActionIntent(RadioApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object call() {
        RadioApp app = this.app;
        switch (kind) {
            case 4: {
                // The crash path drops a key-down so the radio never stays on the air.
                BluetoothPttController ptt = app.actionHandler;
                if (ptt != null) {
                    ptt.stopTransmit("crash");
                }
                return RadioUtils2.UNIT;
            }
            case 12:
                // The server asked for more: the next telemetry round answers it.
                app.flushTelemetry();
                return RadioUtils2.UNIT;
            case 19:
                AppExitReporter.reportProcessExits(app);
                return RadioUtils2.UNIT;
            case 20:
                CrashStore.sendPendingCrashReports(app);
                return RadioUtils2.UNIT;
            case 21:
                ErrorReporter.uploadSoftErrors(app);
                return RadioUtils2.UNIT;
            case 22:
                DiagReporter.INSTANCE.flushPending(app);
                return RadioUtils2.UNIT;
            case 23:
                // The RF environment the module must see before it powers up.
                return RadioApp.readPreference(app, PrefKeys.ENV_KEY);
            case 27:
                return Boolean.valueOf(!app.backgrounded);
            case 28:
                return new NotificationChannelHolder(app);
            case 29:
                return Long.valueOf(SystemClock.uptimeMillis());
            default:
                // Kinds 1-3 (ConnectionAlerts), 9, 13-14 (watchdog extras) and 24-26 (VoIP
                // suppliers) are not written yet.
                throw new IllegalStateException("ActionIntent kind " + kind + " is not written");
        }
    }
}
