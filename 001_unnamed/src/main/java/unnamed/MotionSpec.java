/*
 * Turns an animator resource into per-property timing and value tables. The animator, or each
 * child of an AnimatorSet, must be an ObjectAnimator, and its delay, duration, interpolator and
 * repeat settings are stored under its property name. The create methods return null instead of
 * throwing when the attribute is absent, loading fails or another animator type is found. Equality
 * and hash depend on the timing table alone, so specs with equal timings but different values
 * compare equal.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class MotionSpec {
   public final SimpleArrayMap timings = new SimpleArrayMap(0);
   public final SimpleArrayMap propertyValues = new SimpleArrayMap(0);

   public static MotionSpec createFromAttributes(Context context, TypedArray attributes, int attrIndex) {
      if (attributes.hasValue(attrIndex)) {
         int resId = attributes.getResourceId(attrIndex, 0);
         // A resource ID of 0 means the attribute holds no reference, so it is treated as absent.
         if (resId != 0) {
            return createFromResource(context, resId);
         }
      }

      return null;
   }

   public static MotionSpec createFromResource(Context context, int id) {
      try {
         Animator animator = AnimatorInflater.loadAnimator(context, id);
         if (animator instanceof AnimatorSet) {
            // Only the set's direct children are read; a nested AnimatorSet is not an
            // ObjectAnimator and makes the whole spec null.
            return createFromAnimators(((AnimatorSet)animator).getChildAnimations());
         } else if (animator != null) {
            ArrayList<Animator> animatorList = new ArrayList();
            animatorList.add(animator);
            return createFromAnimators(animatorList);
         } else {
            return null;
         }
      } catch (Exception e) {
         Integer.toHexString(id);
         return null;
      }
   }

   public static MotionSpec createFromAnimators(ArrayList animators) {
      MotionSpec spec = new MotionSpec();

      for(int i = 0; i < animators.size(); ++i) {
         Animator animator = (Animator)animators.get(i);
         if (!(animator instanceof ObjectAnimator)) {
            Errors.describe(animator, "Animator must be an ObjectAnimator: ");
            return null;
         }

         ObjectAnimator objectAnimator = (ObjectAnimator)animator;
         // Two animators on the same property share one key, so the later one in the list wins for
         // both values and timing.
         spec.propertyValues.put(objectAnimator.getPropertyName(), objectAnimator.getValues());
         AnimationTiming timing = new AnimationTiming();
         timing.repeatCount = 0;
         timing.repeatMode = 1;
         timing.delay = objectAnimator.getStartDelay();
         timing.duration = objectAnimator.getDuration();
         timing.interpolator = objectAnimator.getInterpolator();
         timing.repeatCount = objectAnimator.getRepeatCount();
         timing.repeatMode = objectAnimator.getRepeatMode();
         spec.timings.put(objectAnimator.getPropertyName(), timing);
      }

      return spec;
   }

   /**
    * A property with no timing throws IllegalArgumentException rather than returning null.
    */
   public AnimationTiming getTiming(String propertyName) {
      if (this.timings.get(propertyName) != null) {
         return (AnimationTiming)this.timings.get(propertyName);
      } else {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof MotionSpec)) {
         return false;
      } else {
         MotionSpec that = (MotionSpec)o;
         return this.timings.equals(that.timings);
      }
   }

   @Override
   public int hashCode() {
      return this.timings.hashCode();
   }

   @Override
   public String toString() {
      return '\n' + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
   }
}
