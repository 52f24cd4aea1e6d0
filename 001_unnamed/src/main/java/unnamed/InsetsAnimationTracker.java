/*
 * Follows window-inset animations whose type matches the 0x207 mask. onProgress stores, for each
 * animation, a bitmask of the edges whose start and end insets differ. onApplyInsets reads those
 * masks for the running animations. onStart drops an animation's mask and decrements a counter on
 * each host entry, while onEnd increments those counters. Insets passed to onApplyInsets are
 * returned unchanged.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import androidx.core.graphics.Insets;

public final class InsetsAnimationTracker extends InsetsAnimationCompatCallback {
   public final InsetsHost group;
   /**
    * Keyed by the animation object; each value is an Integer edge bitmask from onProgress.
    */
   public final HashMap flagsByHolder;

   public InsetsAnimationTracker(InsetsHost group) {
      this.group = group;
      this.flagsByHolder = new HashMap<>();
   }

   @Override
   public final void onStart(InsetsAnimationCompat animation) {
      ArrayList entries = this.group.entries;
      if ((animation.impl.getType() & 0x207) != 0) {
         this.flagsByHolder.remove(animation);

         for (int i = entries.size() - 1; i >= 0; i--) {
            InsetsEntry entry = (InsetsEntry)entries.get(i);
            int active = entry.activeAnimations;
            // wasActive is read before the decrement, so only a drop from positive to zero reaches
            // the items check. A counter at 0 goes to -1 without that check.
            boolean wasActive = active > 0;
            active--;
            entry.activeAnimations = active;
            if (wasActive && active == 0) {
               ArrayList items = entry.items;
               int slotIndex = items.size() - 1;
               if (slotIndex >= 0) {
                  // Reached only when the entry's counter has just hit zero and its items list is
                  // not empty.
                  throw ErrorHelpers.elementCastError(items, slotIndex);
               }
            }
         }
      }
   }

   @Override
   public final void onEnd(InsetsAnimationCompat animation) {
      ArrayList entries = this.group.entries;
      if ((animation.impl.getType() & 0x207) != 0) {
         // Walks entries backwards, as the other loops do, incrementing every entry's counter.
         for (int i = entries.size() - 1; i >= 0; i--) {
            ((InsetsEntry)entries.get(i)).activeAnimations++;
         }
      }
   }

   @Override
   public final WindowInsetsCompat onApplyInsets(WindowInsetsCompat insets, List runningAnimations) {
      ArrayList entries = this.group.entries;
      // Each edge starts at 1.0, so edges that no running animation touches stay at 1.0. For
      // example, flags 10 with progress 0.4 set top and bottom to 0.4.
      RectF maxInset = new RectF(1.0F, 1.0F, 1.0F, 1.0F);

      // Walks from last to first, so when several animations share an edge, the lowest-index
      // animation's progress is the value that remains.
      for (int i = runningAnimations.size() - 1; i >= 0; i--) {
         InsetsAnimationCompat animation = (InsetsAnimationCompat)runningAnimations.get(i);
         Integer fractions = (Integer)this.flagsByHolder.get(animation);
         // Animations with no stored mask are skipped: none was recorded in onProgress, or onStart
         // removed it.
         if (fractions != null) {
            int flags = fractions;
            float fraction = animation.impl.progress;
            if ((flags & 1) != 0) {
               maxInset.left = fraction;
            }

            if ((flags & 2) != 0) {
               maxInset.top = fraction;
            }

            if ((flags & 4) != 0) {
               maxInset.right = fraction;
            }

            if ((flags & 8) != 0) {
               maxInset.bottom = fraction;
            }
         }
      }

      Insets.max(insets.impl.getInsetsForType(519), insets.impl.getInsetsForType(64));

      for (int i = entries.size() - 1; i >= 0; i--) {
         ArrayList items = ((InsetsEntry)entries.get(i)).items;
         int slotIndex = items.size() - 1;
         if (slotIndex >= 0) {
            throw ErrorHelpers.elementCastError(items, slotIndex);
         }
      }

      return insets;
   }

   @Override
   public final TaggedHolder onProgress(InsetsAnimationCompat animation, TaggedHolder typeSnapshot) {
      if ((animation.impl.getType() & 0x207) != 0) {
         // The holder's companion is read as the start insets and its payload as the end insets.
         Insets startInsets = (Insets)typeSnapshot.companion;
         Insets endInsets = (Insets)typeSnapshot.payload;
         int changed;
         // Bits 1, 2, 4 and 8 map to left, top, right and bottom in onApplyInsets. For example, if
         // only top and bottom differ, the flags are 2 | 8 = 10.
         if (startInsets.left != endInsets.left) {
            changed = 1;
         } else {
            changed = 0;
         }

         if (startInsets.top != endInsets.top) {
            changed |= 2;
         }

         if (startInsets.right != endInsets.right) {
            changed |= 4;
         }

         int flags = startInsets.bottom != endInsets.bottom ? changed | 8 : changed;
         // Overwrites any earlier mask for the same animation. The holder is returned unchanged.
         this.flagsByHolder.put(animation, flags);
      }

      return typeSnapshot;
   }
}
