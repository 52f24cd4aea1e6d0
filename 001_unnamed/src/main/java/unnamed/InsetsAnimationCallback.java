package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import androidx.core.graphics.Insets;

/**
 * Adapts platform insets-animation callbacks to the dispatcher. One state object is kept per
 * animation, so the dispatcher sees the same object from prepare to end.
 */
public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
   public final HashMap animationStates;
   public final TransitionCallback2 dispatcher;
   public ArrayList mutableAnimations;
   public List animationsView;

   public InsetsAnimationCallback(TransitionCallback2 dispatcher) {
      // Dispatch mode 0 (DISPATCH_MODE_STOP): the animation is not passed on to child views.
      super(0);
      this.dispatcher = dispatcher;
      this.animationStates = new HashMap();
   }

   public final AnimationState getAnimationState(WindowInsetsAnimation animation) {
      HashMap states = this.animationStates;
      AnimationState existing = (AnimationState)states.get(animation);
      Object state = existing;
      // Created on first sight, so any callback may be the first for an animation. onEnd removes
      // it.
      if (existing == null) {
         AnimationState created = new AnimationState(0, null, 0L);
         AnimationHandle handle = new AnimationHandle(animation);
         created.handle = handle;
         states.put(animation, created);
         state = created;
      }

      return (AnimationState)state;
   }

   @Override
   public final void onEnd(WindowInsetsAnimation animation) {
      AnimationState state = this.getAnimationState(animation);
      this.dispatcher.onEnd(state);
      // Removed after the dispatcher runs, so the map does not grow across animations.
      this.animationStates.remove(animation);
   }

   @Override
   public final void onPrepare(WindowInsetsAnimation animation) {
      AnimationState state = this.getAnimationState(animation);
      this.dispatcher.onPrepare(state);
   }

   @Override
   public final WindowInsets onProgress(WindowInsets insets, List runningAnimations) {
      // One list is reused across frames. The read-only view given to the dispatcher shows the
      // same contents, so it only holds this frame's states during this call.
      ArrayList animations = this.mutableAnimations;
      if (animations == null) {
         animations = new ArrayList(runningAnimations.size());
         this.mutableAnimations = animations;
         this.animationsView = Collections.unmodifiableList(animations);
      } else {
         animations.clear();
      }

      int remaining = runningAnimations.size();

      // Walks from the last index down, so states are listed in reverse of the platform order,
      // each updated with its current fraction.
      while(true) {
         int index = remaining - 1;
         if (index < 0) {
            WindowInsetsCompat snapshot = WindowInsetsCompat.toWindowInsetsCompat(insets, null);
            List animationsView = this.animationsView;
            return this.dispatcher.onProgress(snapshot, animationsView).toWindowInsets();
         }

         WindowInsetsAnimation animation = (WindowInsetsAnimation)runningAnimations.get(index);
         AnimationState state = this.getAnimationState(animation);
         float fraction = animation.getFraction();
         state.handle.setFraction(fraction);
         this.mutableAnimations.add(state);
         remaining = index;
      }
   }

   @Override
   public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
      AnimationState state = this.getAnimationState(animation);
      TaggedHolder boundsHolder = new TaggedHolder(bounds);
      TaggedHolder result = this.dispatcher.onStart(state, boundsHolder);
      BoundsHelper.prepare();
      return BoundsHelper.create(((Insets)result.first).toPlatformInsets(), ((Insets)result.second).toPlatformInsets());
   }
}
