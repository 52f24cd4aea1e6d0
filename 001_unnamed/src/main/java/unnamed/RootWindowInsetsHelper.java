/*
 * Wraps the view's root window insets in a WindowInsetsCompat, or returns null when there are
 * none; before it returns, the compat impl is given the root insets and the root view and then
 * reset.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class RootWindowInsetsHelper {
   public static WindowInsetsCompat getRootWindowInsetsCompat(View view) {
      WindowInsets insets = view.getRootWindowInsets();
      if (insets == null) {
         return null;
      } else {
         WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets, null);
         WindowInsetsCompatImpl impl = insetsCompat.impl;
         impl.setRootInsets(insetsCompat);
         View rootView = view.getRootView();
         impl.applyToView(rootView);
         impl.onViewAttached(rootView);
         impl.reset();
         return insetsCompat;
      }
   }
}
