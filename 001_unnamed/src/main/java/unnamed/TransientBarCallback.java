/*
 * Callback base: onAttached is an optional hook, and onStateChanged must be implemented.
 */
package unnamed;

public abstract class TransientBarCallback {
   public void onAttached(TransientBar bar) {
   }

   public abstract void onStateChanged(TransientBar bar, int state);
}
