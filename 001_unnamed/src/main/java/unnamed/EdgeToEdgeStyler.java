/*
 * Makes a window draw edge to edge behind transparent system bars, then sets the bars' light
 * appearance through a controller chosen by API level.
 */
package unnamed;

import androidx.core.view.WindowCompat;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class EdgeToEdgeStyler implements WindowTransitionCallback {

    @Override
    public void onTransition(TypedEntry statusStyle, TypedEntry navigationStyle, Window window, View view, boolean isEntering, boolean isExiting) {
        statusStyle.getClass();
        navigationStyle.getClass();
        window.getClass();
        view.getClass();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        ApiCompat.disableStatusBarContrast(window);
        // Navigation bar contrast is enforced only when the navigation style's kind is 0.
        window.setNavigationBarContrastEnforced(navigationStyle.kind == 0);

        int sdk = Build.VERSION.SDK_INT;
        AudioInputUtils controller;
        if (sdk >= 35) {
            controller = new ModernWindowController(window);
        } else if (sdk >= 30) {
            controller = new InsetsControllerCompat(window);
        } else {
            controller = new LegacyWindowController(window);
        }

        // With LegacyWindowController, setEnabled(true) sets the 0x2000 system UI bit and
        // setMuted(true) sets the 0x0010 bit, so isEntering or isExiting being false turns the
        // matching bit on.
        controller.setEnabled(!isEntering);
        controller.setMuted(!isExiting);
    }
}
