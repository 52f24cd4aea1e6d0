package unnamed;

import android.provider.Settings;

import com.tordavio.radio.RadioApp;

/**
 * No-argument queries and jobs on the RadioApp, one per kind: audio routing inputs for the
 * channel monitor and the background pulls started from onCreate.
 */
public final class RadioAppQuery implements Task {
    public final RadioApp app;
    public final byte kind;

    public RadioAppQuery(RadioApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object call() {
        RadioApp app = this.app;
        switch (kind) {
            case 0:
                // The RF module is there to route audio to.
                return Boolean.valueOf(app.radioScreen != null);
            case 1: {
                // Route type 1 is phone audio on a Bluetooth output.
                AudioRouter router = app.audioRouter;
                return Integer.valueOf(router != null && router.speakerOn ? 1 : 0);
            }
            case 2:
                return Boolean.valueOf(app.hasMicPermission());
            case 3:
                // PTT haptics follow the system's touch feedback setting.
                return Boolean.valueOf(Settings.System.getInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0);
            case 4:
                // The default network changed: the private address is read again.
                app.privateIp = app.findPrivateIp();
                return RadioUtils2.UNIT;
            case 5:
                // The last sysfs inventory report, kept to tell a changed module from a known one.
                return app.preferences.getString(PrefKeys.SYSFS_INVENTORY.key);
            case 6:
                // The version code the sysfs inventory was last reported for.
                return RadioApp.readPreference(app, PrefKeys.SYSFS_INVENTORY_VC);
            case 7:
                return Boolean.valueOf(app.radioScreen != null && app.radioScreen.isActive());
            case 11:
                return app.apiClient;
            case 12:
                return app.localDb;
            case 21:
                // What a VoIP session sends as the talker alias.
                return app.talkerAlias;
            case 13:
                // The settings follow the IP mode.
                return Boolean.valueOf(RadioMode2.IP.id.equals(app.getPref(PrefKeys.RADIO_MODE)));
            case 14:
                // Satellite pass alerts are scheduled only while the app may post notifications.
                return Boolean.valueOf(AppLocator.isConfigured(app));
            case 15:
                // The satellite repository may fetch on demand while the app is in the foreground.
                return Boolean.valueOf(!app.backgrounded);
            case 16:
                // The update prompt was closed: it is not shown again for this update.
                app.pendingAppUpdate = null;
                return RadioUtils2.UNIT;
            case 17:
                // The check-in banner's action: check in now.
                app.flushTelemetry();
                return RadioUtils2.UNIT;
            case 18:
                // The banner stays while a check-in is still due.
                return Boolean.valueOf(TileLoader.getSubscriptionStatus(app.authStore, app.settings) != null);
            case 19:
                // The optional update was put off: no more prompts in this run.
                PendingUpdate.cancelled.set(true);
                return RadioUtils2.UNIT;
            case 8:
            case 10:
                app.memoryLookup.pullCredentials();
                return RadioUtils2.UNIT;
            case 9:
                app.syncMemories(false);
                return RadioUtils2.UNIT;
            default:
                throw new IllegalArgumentException("RadioAppQuery kind " + kind);
        }
    }
}
