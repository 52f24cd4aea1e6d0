/*
 * Forwards animation settings to a view's ViewPropertyAnimator while holding the view only weakly,
 * so the wrapper doesn't keep it alive; each call does nothing once the view is collected.
 * View.animate() returns the view's own animator each time, so calls add up on one animation.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimatorWrapper {
   public final WeakReference viewRef;

   public ViewAnimatorWrapper(View view) {
      this.viewRef = new WeakReference<>(view);
   }

   public final void setAlpha(float alpha) {
      View view = (View) this.viewRef.get();
      if (view != null) {
         view.animate().alpha(alpha);
      }
   }

   public final void setDuration(long duration) {
      View view = (View) this.viewRef.get();
      if (view != null) {
         view.animate().setDuration(duration);
      }
   }

   /**
    * A non-null listener is wrapped with the view in a ListenerAdapter; null removes the
    * animator's listener.
    */
   public final void setListener(ViewAnimationListener listener) {
      View view = (View) this.viewRef.get();
      if (view != null) {
         if (listener != null) {
            view.animate().setListener(new ListenerAdapter(listener, view));
         } else {
            view.animate().setListener(null);
         }
      }
   }

   public final void setTranslationY(float translationY) {
      View view = (View) this.viewRef.get();
      if (view != null) {
         view.animate().translationY(translationY);
      }
   }

   public final void cancelAnimation() {
      View view = (View) this.viewRef.get();
      if (view != null) {
         view.animate().cancel();
      }
   }
}
