/*
 * Makes a window draw behind its system bars and sets both bar colours to 0, which is fully
 * transparent, then gives a controller chosen by SDK level (35 and up, 30 to 34, older) the
 * disable and unmute flags, each negated.
 */
package unnamed;

import androidx.core.view.WindowCompat;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class SystemBarStyler implements WindowTransitionCallback {
  @Override
  public void onTransition(TypedEntry barStyle, TypedEntry otherBarStyle, Window window, View view, boolean disable, boolean unmute) {
    barStyle.getClass();
    otherBarStyle.getClass();
    window.getClass();
    view.getClass();
    WindowCompat.setDecorFitsSystemWindows(window, false);
    window.setStatusBarColor(0);
    window.setNavigationBarColor(0);
    AudioInputUtils controller;
    if (Build.VERSION.SDK_INT >= 35) {
      controller = new ModernWindowController(window);
    } else if (Build.VERSION.SDK_INT >= 30) {
      controller = new InsetsControllerCompat(window);
    } else {
      controller = new LegacyWindowController(window);
    }
    controller.setEnabled(!disable);
    controller.setMuted(!unmute);
  }
}
