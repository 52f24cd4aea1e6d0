/*
 * Adapts a Task to a transient bar callback by running the task on every state change, whatever
 * the event code.
 */
package unnamed;

public final class StateChangeAction extends TransientBarCallback {
   public final Task action;

   @Override
   public final void onStateChanged(TransientBar transientBottomBar, int event) {
      this.action.call();
   }

   public StateChangeAction(Task action) {
      this.action = action;
   }
}
