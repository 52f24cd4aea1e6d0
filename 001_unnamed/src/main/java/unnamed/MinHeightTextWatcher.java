/*
 * After each edit, calls the layout's w, p and x members, the last two depending on its l and t
 * flags. When the EditText loses lines, it restores the field's minimum height to the layout's u0
 * value. lastLineCount starts from the line count at construction and is updated whenever the
 * count changes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class MinHeightTextWatcher implements TextWatcher {
   public final TextInputLayout layout;
   public final EditText editText;
   public int lastLineCount;

   public MinHeightTextWatcher(TextInputLayout layout, EditText editText) {
      this.layout = layout;
      this.editText = editText;
      this.lastLineCount = editText.getLineCount();
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
      this.layout.w(this.layout.B0 ^ true, false);
      if (this.layout.l) {
         this.layout.p(editable);
      }

      if (this.layout.t) {
         this.layout.x(editable);
      }

      int lineCount = this.editText.getLineCount();
      if (lineCount != this.lastLineCount) {
         // Only a shrink resets the height. For example, going from 3 lines to 2 with minimum
         // height 120 and u0 80 sets it to 80; growth only updates the count.
         if (lineCount < this.lastLineCount) {
            int minimumHeight = this.editText.getMinimumHeight();
            EditText text = this.editText;
            int originalMinimumHeight = this.layout.u0;
            // Skips the setter when the height already equals u0.
            if (minimumHeight != originalMinimumHeight) {
               text.setMinimumHeight(originalMinimumHeight);
            }
         }

         this.lastLineCount = lineCount;
      }
   }
}
