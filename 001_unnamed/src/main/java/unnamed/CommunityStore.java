package unnamed;

import android.os.Build;

import com.tordavio.radio.RadioApp;

import java.io.File;

/**
 * The no-argument callbacks that RadioApp hands to its collaborators at construction, one per
 * kind. Several collaborators read app directly instead of calling call().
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
            case 5:
                return new LastHeardStore(new File(app.getFilesDir(), "last_heard.json"), app.bgWorker);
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
                // Kinds 4, 8, 13, 14, 18, 23, 24 and 26 are read through app by their holders and
                // never called.
                throw new IllegalStateException("CommunityStore kind " + kind + " is not callable");
        }
    }
}
