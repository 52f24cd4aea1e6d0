package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.window.SplashScreenView;

/**
 * Watches the decor view's children until the platform splash screen view is added, applies the
 * window insets to it and then stops watching.
 */
public final class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {
   public final SplashScreenDelegate owner;
   public final ActivityBase activity;

   public HierarchyListener(SplashScreenDelegate owner, ActivityBase activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void onChildViewAdded(View parent, View child) {
      if (child instanceof SplashScreenView) {
         SplashScreenDelegate.applyWindowInsets((SplashScreenView)child);
         ((ViewGroup)this.activity.getWindow().getDecorView()).setOnHierarchyChangeListener(null);
      }
   }

   @Override
   public final void onChildViewRemoved(View parent, View child) {
      // Only the splash screen view's arrival matters.
   }
}
