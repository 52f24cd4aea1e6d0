/*
 * Static helpers for newer Android platform APIs: signing-certificate package flags, haptic
 * vibration attributes and back-callback registration.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.VibrationAttributes;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class SdkCompat {

    public static PackageManager.PackageInfoFlags signingInfoFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES);
    }

    // Usage 50 is hardware feedback.
    public static VibrationAttributes hapticAttributes() {
        return VibrationAttributes.createForUsage(50);
    }

    /**
     * The cast throws ClassCastException for objects that are not OnBackInvokedCallback instances.
     */
    public static OnBackInvokedCallback serverBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    /**
     * Overlay priority puts this callback ahead of default-priority callbacks on the same
     * dispatcher.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedCallbackAdapter callback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
