/*
 * Thin static pass-throughs to View methods for the state description and for applying window
 * insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Static wrappers around platform View APIs.
 */
public abstract class ViewCompatHelper {
  public static void setStateDescription(View view, CharSequence themeResources) {
    view.setStateDescription(themeResources);
  }

  public static CharSequence getStateDescription(View view) {
    return view.getStateDescription();
  }

  /**
   * Returns the insets that the view passes on after its own listeners and children have used
   * them.
   */
  public static WindowInsets dispatchWindowInsets(View view, WindowInsets windowInsets) {
    return view.dispatchApplyWindowInsets(windowInsets);
  }
}
