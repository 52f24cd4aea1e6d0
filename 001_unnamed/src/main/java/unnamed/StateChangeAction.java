package unnamed;

import com.google.android.material.snackbar.Snackbar;

public final class StateChangeAction extends ActionCallback2 {
   public final Task action;

   @Override
   public final void onStateChanged(Snackbar transientBottomBar, int event) {
      this.action.call();
   }

   public StateChangeAction(Task action) {
      this.action = action;
   }
}
