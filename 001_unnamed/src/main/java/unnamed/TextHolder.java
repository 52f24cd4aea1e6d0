/*
 * A view holder that looks up its TextView once when built; a missing child fails there with
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TextHolder extends BaseViewHolder {
   public final TextView textView;

   public TextHolder(View view) {
      super(view);
      View found = view.findViewById(2131297144);
      found.getClass();
      this.textView = ((TextView)found);
   }
}
