package unnamed;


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
            case 1:
                // Connection alerts concern the IP link alone; an unset mode is IP, the default
                // (as CompatWrapper.getNetworkMode reads it).
                RadioMode2 mode = ExitCauseInfo.findByName((String) app.getPref(PrefKeys.RADIO_MODE));
                return Boolean.valueOf(mode == null || mode == RadioMode2.IP);
            case 2:
            case 13:
                // An alert, or a main-thread stall, seen with the app in the foreground.
                return Boolean.valueOf(!app.backgrounded);
            case 3:
                return app.getNotificationHolder();
            case 9:
                // Each diagnostics segment starts with the session line.
                return SessionInfo.buildSessionInfo(app).toString();
            case 10:
                // Diagnostics segments live in files/diag.
                return UploadSync.directory(app, "diag");
            case 14:
                // A stall while the radio keys up is the one that holds the carrier on the air.
                return Boolean.valueOf(app.actionHandler != null && app.actionHandler.txActive);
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
            case 24:
                // VoIP runs while the device is not blocked by the server.
                return Boolean.valueOf(app.authBlock == null);
            case 25:
                // The voice routes as configured: the stored codec policy the server sent.
                return RouteTable.parseCodecPolicy((String) RadioApp.readPreference(app, PrefKeys.CODEC_POLICY));
            case 26:
                // The hardware codec is used while the RF module is there.
                return Boolean.valueOf(app.radioScreen != null);
            case 27:
                return Boolean.valueOf(!app.backgrounded);
            case 28:
                return new NotificationChannelHolder(app);
            case 29: {
                // The TX timeout: 30 s steps from the stored level 0..3, as the PTT controller
                // reads it.
                int level = Math.max(0, Math.min(3, ((Number) RadioApp.readPreference(app, PrefKeys.TX_TIMEOUT)).intValue()));
                return Long.valueOf((level + 1) * 30000L);
            }
            default:
                throw new IllegalArgumentException("ActionIntent kind " + kind);
        }
    }
}
