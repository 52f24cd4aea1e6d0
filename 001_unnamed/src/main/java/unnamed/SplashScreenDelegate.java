/*
 * Splash-screen delegate for an ActivityBase. applyAppTheme resolves an attribute on the
 * activity's current theme and, when it names a resource, switches the activity to that theme.
 * Below API 33 it also installs hierarchyListener on the decor view.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.window.SplashScreenView;

public final class SplashScreenDelegate extends DelegateHolder {
   public final HierarchyListener hierarchyListener;

   public SplashScreenDelegate(ActivityBase activity) {
      super(activity);
      this.hierarchyListener = new HierarchyListener(this, activity);
   }

   public static void applyWindowInsets(SplashScreenView view) {
      WindowInsets insets = WindowInsetsHelper.newBuilder().build();
      Rect bounds = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
      if (insets == view.getRootView().computeSystemWindowInsets(insets, bounds)) {
         bounds.isEmpty();
      }
   }

   @Override
   public final void applyAppTheme() {
      ActivityBase activity = (ActivityBase)this.delegate;
      Resources.Theme theme = activity.getTheme();
      TypedValue value = new TypedValue();
      if (theme.resolveAttribute(2130969634, value, true)) {
         int resourceId = value.resourceId;
         // A resource id of 0 means the attribute held an inline value rather than a style, so the
         // theme stays unchanged.
         if (resourceId != 0) {
            activity.setTheme(resourceId);
         }
      }

      // On API 33 and later the listener is not installed.
      if (Build.VERSION.SDK_INT < 33) {
         ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
         decorView.setOnHierarchyChangeListener(this.hierarchyListener);
      }
   }
}
