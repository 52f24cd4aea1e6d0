package unnamed;

import android.os.Build;

import com.tordavio.radio.RadioApp;

import java.io.File;
import java.util.UUID;

/**
 * The no-argument callbacks that RadioApp hands to its collaborators at construction, one per
 * kind. Several collaborators also read app directly.
 */
public final class CommunityStore implements Task {
    public final RadioApp app;
    public final byte kind;

    public CommunityStore(RadioApp app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object call() {
        RadioApp app = this.app;
        switch (kind) {
            case 0:
                // The periodic access check: the widget and tile refresh after it reads the result.
                app.setConfigured(app.isAccessBlocked());
                return RadioUtils2.UNIT;
            case 1:
                // Re-arms the 30 s check after a scheduled run.
                app.updateTimeout(false);
                return RadioUtils2.UNIT;
            case 2:
            case 7:
                return app.getLocationFix();
            case 3: {
                // Day and night flipped: the night mode follows the sun.
                boolean night = Boolean.TRUE.equals(app.listenerSync.fourth);
                AppDelegate.setDefaultNightMode(night ? 2 : 1);
                return RadioUtils2.UNIT;
            }
            case 4:
            case 26:
                // The community polls and the satellite repository fetch through the API client.
                return app.apiClient;
            case 8: {
                // The install id, made once and kept: it salts the hashes of device names and
                // addresses in the diagnostics.
                String id = app.preferences.getString("install_id");
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    app.putCache("install_id", id);
                }
                return id;
            }
            case 13:
                // The community is polled while the app is in the foreground.
                return Boolean.valueOf(!app.backgrounded);
            case 14:
                return app.localDb;
            case 18: {
                // The account the talker alias is made for: its callsign and DMR id.
                AccountData account = app.authStore != null ? app.authStore.readAccount() : null;
                if (account == null) {
                    return null;
                }
                return new Account(account.callsign, account.radioId != null ? account.radioId.intValue() : 0);
            }
            case 23:
                // Community alerts are posted as notifications.
                return app.getNotificationHolder();
            case 24:
                // A device the server blocked sends no telemetry.
                return Boolean.valueOf(app.authBlock != null);
            case 5:
                return new LastHeardStore(new File(app.getFilesDir(), "last_heard.json"), ExecutorFactory.newScheduledExecutor("last-heard"));
            case 6:
            case 9:
            case 12:
            case 16:
            case 20:
                return app.apiClient;
            case 10:
            case 17:
            case 19:
                return app.localDb;
            case 15:
                // Pulls from the server need a signed-in client.
                return Boolean.valueOf(app.apiClient != null);
            case 21: {
                DeviceIdentity identity = app.getDeviceIdentity();
                String model = Build.MODEL != null ? Build.MODEL : "";
                String release = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
                return new DeviceInfo(model, identity.manufacturer + " " + identity.model, null,
                        Build.VERSION.SDK_INT, android.os.Process.myUid(), identity.display, release);
            }
            case 22:
                return app.getHardwareDetector();
            case 25:
                // Without location access no position goes out.
                return Boolean.valueOf(!app.hasLocationFix);
            case 27:
                // The cached fix changed: day and night are judged from the new position.
                app.listenerSync.refreshNightMode();
                return RadioUtils2.UNIT;
            case 28:
                // Timers keep running while the app is in the foreground.
                return Boolean.valueOf(!app.backgrounded);
            case 11:
            case 29:
                // The memory sync and the audio route follow the IP mode.
                return Boolean.valueOf(RadioMode2.IP.id.equals(app.getPref(PrefKeys.RADIO_MODE)));
            default:
                throw new IllegalArgumentException("CommunityStore kind " + kind);
        }
    }
}
