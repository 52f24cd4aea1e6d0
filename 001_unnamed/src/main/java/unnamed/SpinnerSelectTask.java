/*
 * Task that sets a spinner to position 1 unless a shared Kotlin boolean holder is set. The holder
 * is read each time call runs, so changes made after construction count. Both kind values behave
 * the same.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import android.widget.AdapterView;
import android.widget.Spinner;

public final class SpinnerSelectTask implements Task {

   public final byte kind;

   public final Ref.BooleanRef state;

   public final Spinner spinner;

   public SpinnerSelectTask(Ref.BooleanRef state, Spinner spinner, byte kind) {
      this.kind = kind;
      this.state = state;
      this.spinner = spinner;
   }

   @Override
   public final Object call() {
      byte kind = this.kind;
      AdapterView view = this.spinner;
      Ref.BooleanRef state = this.state;
      // Selects position 1 only while state.element is false; a true holder keeps the current
      // selection. Every path returns RadioUtils2.UNIT.
      if(kind == 0) {
         if(!state.element) {
            view.setSelection(1);
         }

         return RadioUtils2.UNIT;
      } else {
         if(!state.element) {
            view.setSelection(1);
         }

         return RadioUtils2.UNIT;
      }
   }
}
