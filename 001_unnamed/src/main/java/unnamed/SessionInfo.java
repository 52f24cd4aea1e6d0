/*
 * Builds JSON describing the app build, device, radio hardware and this process's session.
 * buildSessionInfo gathers device details and the hardware name, each lookup falling back on
 * failure, passes them to buildDeviceInfo, then adds the session id, build type and uptime.
 * addLocation separately adds coordinates when a fix exists.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SessionInfo {
    public static final String sessionId;

    static {
        // Six random bytes are drawn once at class load, so every report from this process carries
        // the same id.
        byte[] bytes = new byte[6];
        new SecureRandom().nextBytes(bytes);
        sessionId = Bytes.joinToString(bytes, new ResultDispatcher3((byte) 5));
    }

    public static JSONObject buildSessionInfo(RadioApp app) {
        try {
            DeviceInfo deviceInfo = null;
            try {
                // Any failure leaves deviceInfo null, and buildDeviceInfo then reads the Build
                // fields instead.
                deviceInfo = (DeviceInfo) new CommunityStore(app, (byte) 21).call();
            } catch (Exception ignored) {
            }
            String platform = "unknown";
            try {
                RadioStatusSource platformInfo = (RadioStatusSource) ((SynchronizedLazy) app.getHardwareDetector().secondary).getValue();
                // Platform stays "unknown" if the lookup throws, and becomes "android" if it
                // returns null.
                platform = platformInfo != null ? platformInfo.getName() : "android";
            } catch (Exception ignored) {
            }
            JSONObject info = buildDeviceInfo(app, deviceInfo, platform);
            info.put("session_id", sessionId);
            info.put("build_type", "release");
            // Milliseconds since this process started; both values come from the elapsed-realtime
            // clock, so they can be subtracted.
            info.put("uptime_ms", SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime());
            return info;
        } catch (Throwable thrown) {
            // Passes JSONException and any other failure on unchanged, without a throws clause.
            throw rethrow(thrown);
        }
    }

    public static JSONObject buildDeviceInfo(RadioApp app, DeviceInfo deviceInfo, String platform) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("app_version", "26.10.107");
        info.put("version_code", 311);
        info.put("device_manufacturer", deviceInfo != null ? deviceInfo.family : Build.MANUFACTURER);
        info.put("device_model", deviceInfo != null ? deviceInfo.deviceModel : Build.MODEL);
        info.put("os_version", deviceInfo != null ? deviceInfo.androidVersion : Build.VERSION.RELEASE);
        String version = "";
        // Without device info the uid is an empty string rather than a Build value.
        info.put("os_uid", deviceInfo != null ? deviceInfo.appUid : "");
        info.put("rom_version", deviceInfo != null ? deviceInfo.romVersion : Build.DISPLAY);
        info.put("api_level", Build.VERSION.SDK_INT);
        info.put("hw_type", platform);
        try {
            RadioScreen radioScreen = app.radioScreen;
            if (radioScreen != null) {
                String title = radioScreen.getTitle();
                if (title != null) {
                    version = title;
                }
            }
        } catch (Exception ignored) {
        }
        // Stays empty when there is no radio screen, its title is null or reading it throws.
        info.put("rf_version", version);
        info.put("has_rf", app.radioScreen != null);
        return info;
    }

    public static void addLocation(JSONObject jSONObject, RadioApp app) throws JSONException {
        ObserverLocation point = app.getLocationFix();
        // Without a fix the object is left unchanged.
        if (point == null) {
            return;
        }
        jSONObject.put("lat", point.latDeg);
        jSONObject.put("lng", point.lngDeg);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown as is; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
