package unnamed;

import androidx.core.graphics.Insets;

public class ActiveState extends InsetsApplier {
   @Override
   public void onAttach(WindowInsetsCompat insets) {
   }

   @Override
   public void logEvent(int type, Insets insets) {
      super.logEvent(type, insets);
   }

   public ActiveState(WindowInsetsCompat insets) {
      super(insets);
      // Only this constructor syncs the snapshot; the no-argument one skips it.
      insets.impl.sync();
   }

   public ActiveState() {
   }
}
