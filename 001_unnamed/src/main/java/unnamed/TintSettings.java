/*
 * Mutable holder for a tint colour list and a PorterDuff mode, each next to a boolean flag.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintSettings {
   public ColorStateList tint;
   public PorterDuff.Mode tintMode;
   public boolean hasTintMode;
   public boolean hasTint;
}
