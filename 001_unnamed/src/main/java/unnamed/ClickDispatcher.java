/*
 * Click listener that passes each clicked view to its Transform; kind 0 and every other kind make
 * the same call.
 */
package unnamed;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
   public final byte kind;
   public final Transform handler;

   public ClickDispatcher(Transform handler, byte kind) {
      this.kind = kind;
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            this.handler.apply(view);
            return;
         default:
            this.handler.apply(view);
      }
   }
}
