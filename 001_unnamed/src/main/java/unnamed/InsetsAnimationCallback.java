/*
 * Adapts platform window-insets animation callbacks to an InsetsAnimationCompatCallback, keeping
 * one InsetsAnimationCompat per platform animation in a map until onEnd. The platform's onPrepare
 * is passed on as the dispatcher's onStart, its onStart as onProgress with the bounds, and its
 * onProgress as onApplyInsets.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import androidx.core.graphics.Insets;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
   public final HashMap animationStates;
   public final InsetsAnimationCompatCallback dispatcher;
   public ArrayList mutableAnimations;
   public List animationsView;

   public InsetsAnimationCallback(InsetsAnimationCompatCallback dispatcher) {
      // Dispatch mode 0 is the platform's DISPATCH_MODE_STOP, so the animation is not dispatched
      // on to child views.
      super(0);
      this.dispatcher = dispatcher;
      this.animationStates = new HashMap();
   }

   /**
    * Wrappers are created lazily with impl pointing at the platform animation, so every callback
    * finds or makes the same one.
    */
   public final InsetsAnimationCompat getAnimationState(WindowInsetsAnimation animation) {
      HashMap states = this.animationStates;
      InsetsAnimationCompat existing = (InsetsAnimationCompat)states.get(animation);
      Object state = existing;
      if (existing == null) {
         InsetsAnimationCompat created = new InsetsAnimationCompat(0, null, 0L);
         PlatformInsetsAnimation handle = new PlatformInsetsAnimation(animation);
         created.impl = handle;
         states.put(animation, created);
         state = created;
      }

      return (InsetsAnimationCompat)state;
   }

   @Override
   public final void onEnd(WindowInsetsAnimation animation) {
      InsetsAnimationCompat state = this.getAnimationState(animation);
      this.dispatcher.onEnd(state);
      // The entry is removed only after the dispatcher's onEnd, so that call still gets the
      // wrapper used earlier.
      this.animationStates.remove(animation);
   }

   @Override
   public final void onPrepare(WindowInsetsAnimation animation) {
      InsetsAnimationCompat state = this.getAnimationState(animation);
      this.dispatcher.onStart(state);
   }

   @Override
   public final WindowInsets onProgress(WindowInsets insets, List runningAnimations) {
      // One list is reused every frame behind the same unmodifiable view, so the dispatcher sees
      // its contents replaced next frame.
      ArrayList animations = this.mutableAnimations;
      if (animations == null) {
         animations = new ArrayList(runningAnimations.size());
         this.mutableAnimations = animations;
         this.animationsView = Collections.unmodifiableList(animations);
      } else {
         animations.clear();
      }

      int remaining = runningAnimations.size();

      // Animations are walked from last to first, copying each fraction into its wrapper, so
      // running [a, b] gives [b, a].
      while(true) {
         int index = remaining - 1;
         if (index < 0) {
            WindowInsetsCompat snapshot = WindowInsetsCompat.toWindowInsetsCompat(insets, null);
            List animationsView = this.animationsView;
            return this.dispatcher.onApplyInsets(snapshot, animationsView).toWindowInsets();
         }

         WindowInsetsAnimation animation = (WindowInsetsAnimation)runningAnimations.get(index);
         InsetsAnimationCompat state = this.getAnimationState(animation);
         float fraction = animation.getFraction();
         state.impl.setProgress(fraction);
         this.mutableAnimations.add(state);
         remaining = index;
      }
   }

   @Override
   public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
      InsetsAnimationCompat state = this.getAnimationState(animation);
      TaggedHolder boundsHolder = new TaggedHolder(bounds);
      TaggedHolder result = this.dispatcher.onProgress(state, boundsHolder);
      BoundsHelper.prepare();
      // The result's payload and companion Insets are converted to platform Insets for the
      // returned bounds.
      return BoundsHelper.create(((Insets)result.payload).toPlatformInsets(), ((Insets)result.companion).toPlatformInsets());
   }
}
