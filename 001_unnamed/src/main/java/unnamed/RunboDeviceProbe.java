/*
 * createRequest reads ro.custom.build.version through reflection on android.os.SystemProperties
 * and splits it on underscores. It takes vendor and model from the token after the first
 * DT<digits> token and falls back to the Build values. It returns null when the property is
 * missing, empty or unreadable. isConnected first rejects models listed in rejectedModels, then
 * accepts if /dev/intercom_device exists or opens through HalBridge. getSession returns a new
 * RunboRfController wired to a new RunboRadioControl.
 */
package unnamed;

import android.os.Build;

import com.tordavio.radio.rf.HalBridge;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.text.Regex;

/**
 * Identifies the device from the custom build version property and builds its DeviceIdentity. It also
 * checks for the intercom device node.
 */
public final class RunboDeviceProbe implements RadioStatusSource {
    /**
     * Compared as substrings of Build.MODEL after upper-casing and removing '-', ' ' and '_', so
     * "dt-863" and "DT 863X" are both rejected.
     */
    public static final Set rejectedModels = StringUtils2.setOf("DT863");
    /**
     * matches() needs the whole token to fit, so "DT12" matches and "DT12A" does not.
     */
    public static final Regex dtModelPattern = new Regex("DT\\d+");
    public static final Regex rfModelPattern = new Regex("R\\d+-\\d+");
    /**
     * Removes a trailing dash and digits, so "R3-45" becomes "R3".
     */
    public static final Regex suffixPattern = new Regex("-\\d+$");

    @Override
    public final DeviceIdentity createRequest(String nickname, String hardwareSnapshot) {
        String systemProperty;
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.custom.build.version");
            if (value instanceof String) {
                systemProperty = (String) value;
            } else {
                systemProperty = null;
            }
            if (systemProperty == null || systemProperty.length() == 0) {
                systemProperty = null;
            }
        } catch (Exception e) {
            Logger.log('W', "UR-RF", "Runbo system property %s read failed: %s",
                    new Object[]{"ro.custom.build.version", e.getMessage()});
            systemProperty = null;
        }
        if (systemProperty == null) {
            return null;
        }
        // For example, "A_DT12_R3-45_B" splits into four tokens; the loop below finds DT12 at
        // index 1, or leaves -1 when no token matches.
        List tokens = TextUtils2.split(systemProperty, new char[]{'_'});
        int dtIndex = 0;
        Iterator iterator = tokens.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                dtIndex = -1;
                break;
            }
            String token = (String) iterator.next();
            if (dtModelPattern.matches(token)) {
                break;
            }
            dtIndex++;
        }
        // A DT token must be followed by another token; a DT token in last place falls back to the
        // Build values.
        if (dtIndex >= 0 && dtIndex + 1 < tokens.size()) {
            String token = (String) tokens.get(dtIndex + 1);
            // An R<digits>-<digits> token gives vendor "Unified", and "R3-45" becomes model "R3".
            if (rfModelPattern.matches(token)) {
                Regex matcher = suffixPattern;
                matcher.getClass();
                String normalized = matcher.toPattern().matcher(token).replaceAll("");
                normalized.getClass();
                String uppercaseModel = normalized.toUpperCase(Locale.ROOT);
                uppercaseModel.getClass();
                return new DeviceIdentity("Unified", uppercaseModel, nickname, systemProperty, hardwareSnapshot);
            }
            // Any other token is read as an RFinder model: "RFinder-b1-plus" loses its prefix,
            // turns "-plus" into "+", and is upper-cased to "B1+".
            String trimmedModel = TextUtils2.removePrefix(token, "RFinder-");
            String serialFragment = StringUtils.replace(trimmedModel, "-plus", "+", true);
            String uppercaseModel2 = serialFragment.toUpperCase(Locale.ROOT);
            uppercaseModel2.getClass();
            return new DeviceIdentity("RFinder", uppercaseModel2, nickname, systemProperty, hardwareSnapshot);
        }
        String manufacturer = Build.MANUFACTURER;
        String displayModel = Build.MODEL;
        // Null Build fields become empty strings.
        return new DeviceIdentity(manufacturer == null ? "" : manufacturer, displayModel == null ? "" : displayModel, nickname, systemProperty, hardwareSnapshot);
    }

    @Override
    public final RadioScreen getSession() {
        RunboRadioControl radioControl = new RunboRadioControl();
        RunboRfController rfController = new RunboRfController();
        rfController.rfModule = radioControl;
        return rfController;
    }

    @Override
    public final String getName() {
        return "runbo";
    }

    @Override
    public final boolean isConnected() {
        String rawModel = Build.MODEL;
        if (rawModel == null) {
            rawModel = "";
        }
        String upperModel = rawModel.toUpperCase(Locale.ROOT);
        upperModel.getClass();
        String normalizedModel = StringUtils.replace(StringUtils.replace(StringUtils.replace(upperModel, "-", "", false), " ", "", false), "_", "", false);
        for (Object rejected : rejectedModels) {
            if (TextUtils2.contains(normalizedModel, (String) rejected, false)) {
                SyncErrorLogger.logError("UR-RF", "rf_device_rejected", "MODEL=".concat(rawModel));
                return false;
            }
        }
        // If the node is not visible on the file system, a native open through HalBridge is tried
        // instead.
        if (new File("/dev/intercom_device").exists()) {
            return true;
        }
        try {
            HalBridge halBridge = HalBridge.INSTANCE;
            int fd = halBridge.openDevice("/dev/intercom_device");
            // A negative descriptor means the open failed.
            if (fd < 0) {
                return false;
            }
            try {
                halBridge.closeDevice(fd);
                return true;
            } catch (Exception e) {
                return true;
            }
        } catch (Exception e2) {
            Throwable th = e2;
            // Only the exception's simple class name is logged, not its message.
            Logger.log('W', "UR-RF", "Unexpected JNI open error for %s: %s",
                    new Object[]{"/dev/intercom_device", ReflectionBridge.reflectionOf(th.getClass()).getSimpleName()});
            return false;
        }
    }
}
