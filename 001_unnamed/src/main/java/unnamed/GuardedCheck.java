/*
 * Combines two suppliers into one readiness test: isReady is true only when enabledCheck yields
 * true and the current screen is either absent or unable to go back.
 */
package unnamed;

public final class GuardedCheck {

   public final Task enabledCheck;
   public final Task sessionSupplier;
   public final Task fallbackSupplier;

   public boolean pending;

   public GuardedCheck(Task enabledCheck, Task sessionSupplier, Task fallbackSupplier) {
      this.enabledCheck = enabledCheck;
      this.sessionSupplier = sessionSupplier;
      this.fallbackSupplier = fallbackSupplier;
   }

   public boolean isReady() {
      // enabledCheck must be a CommandTask and sessionSupplier a RadioStateSupplier, or these
      // casts throw ClassCastException.
      if ((Boolean)((CommandTask) enabledCheck).call()) {
         RadioScreen screen = (RadioScreen)((RadioStateSupplier) this.sessionSupplier).call();
         if (screen == null || !screen.canGoBack()) {
            return true;
         }
      }

      return false;
   }
}
