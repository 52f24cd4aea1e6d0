/*
 * Relays a compound button's check change to a SatellitePassFragment, showing or hiding its
 * up-next view according to the mode this listener was built with.
 */
package unnamed;

import android.widget.CompoundButton;

public final class CheckedModeListener implements CompoundButton.OnCheckedChangeListener {
   public final SatellitePassFragment target;
   public final byte mode;

   public CheckedModeListener(SatellitePassFragment target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      byte mode = this.mode;
      SatellitePassFragment target = this.target;
      // Mode 0 shows the up-next view and any other mode hides it; unchecking does nothing in
      // either branch, so only the button that became checked acts.
      switch (mode) {
      case 0:
         if (checked) {
            target.setUpNextVisible(true);
         }
         return;
      default:
         if (checked) {
            target.setUpNextVisible(false);
         }
         return;
      }
   }
}
