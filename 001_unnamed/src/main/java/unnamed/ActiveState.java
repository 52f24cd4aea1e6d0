/*
 * An InsetsApplier with an empty collectRects; its insets constructor also calls sync on the
 * insets' impl after the superclass constructor has run.
 */
package unnamed;

import androidx.core.graphics.Insets;

public class ActiveState extends InsetsApplier {
   @Override
   public void collectRects(WindowInsetsCompat insets) {
   }

   @Override
   public void putInsets(int type, Insets insets) {
      super.putInsets(type, insets);
   }

   public ActiveState(WindowInsetsCompat insets) {
      super(insets);
      insets.impl.sync();
   }

   public ActiveState() {
   }
}
