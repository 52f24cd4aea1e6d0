/*
 * Array adapter for a DropDownEditText's list that highlights the row matching the field's current
 * text. Two color lists are derived from the field's text colors and highlight color. One is for
 * the ripple shown when pressed; the other tints the highlight for selected and hovered states.
 * The constructor computes them once, and since getView only reads the stored lists, updateColors
 * has to run again after the field's colors change.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;


public final class DropdownAdapter extends ArrayAdapter {
   public ColorStateList selectedColors;
   public ColorStateList pressedColors;
   public final DropDownEditText dropdown;

   public DropdownAdapter(DropDownEditText dropdown, Context context, int resource, String[] objects) {
      super(context, resource, objects);
      this.dropdown = dropdown;
      this.updateColors();
   }

   /**
    * Builds pressedColors as the text's pressed color in the pressed state and transparent
    * otherwise, or null without text colors. selectedColors needs both a non-zero highlight and
    * text colors; it overlays the text's selected or hovered color on the highlight and falls back
    * to the plain highlight.
    */
   public final void updateColors() {
      DropDownEditText dropdown = this.dropdown;
      ColorStateList textColors = dropdown.textColors;
      ColorStateList selected = null;
      ColorStateList pressed;
      if (textColors != null) {
         int[][] states = new int[2][];
         int[] colors = new int[2];
         int[] pressedState = {android.R.attr.state_pressed};
         colors[0] = textColors.getColorForState(pressedState, 0);
         colors[1] = 0;
         states[0] = pressedState;
         states[1] = new int[0];
         pressed = new ColorStateList(states, colors);
      } else {
         pressed = null;
      }

      this.pressedColors = pressed;
      if (dropdown.highlightColor != 0 && dropdown.textColors != null) {
         int[][] states = new int[3][];
         int[] colors = new int[3];
         // A negative state id marks a state that must be absent, so these entries match only when
         // the row is not pressed.
         int[] hoveredState = {android.R.attr.state_hovered, -android.R.attr.state_pressed};
         int[] selectedState = {android.R.attr.state_selected, -android.R.attr.state_pressed};
         int selectedColor = dropdown.textColors.getColorForState(selectedState, 0);
         int hoveredColor = dropdown.textColors.getColorForState(hoveredState, 0);
         // compositeColors lays the first color over the second by its alpha; for example, a fully
         // transparent text color leaves the highlight unchanged.
         colors[0] = ColorUtils.compositeColors(selectedColor, dropdown.highlightColor);
         colors[1] = ColorUtils.compositeColors(hoveredColor, dropdown.highlightColor);
         colors[2] = dropdown.highlightColor;
         states[0] = selectedState;
         states[1] = hoveredState;
         states[2] = new int[0];
         selected = new ColorStateList(states, colors);
      }

      this.selectedColors = selected;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      if (view instanceof TextView) {
         TextView textView = (TextView) view;
         DropDownEditText dropdown = this.dropdown;
         // The row counts as current only when its text equals the field's text exactly.
         boolean isCurrent = dropdown.getText().toString().contentEquals(textView.getText());
         Drawable background = null;
         if (isCurrent && dropdown.highlightColor != 0) {
            background = new ColorDrawable(dropdown.highlightColor);
            // With pressed colors available, the highlight becomes a tinted ripple with a focus
            // ring using the field's focus padding; otherwise the row gets the flat highlight
            // color.
            if (this.pressedColors != null) {
               background.setTintList(this.selectedColors);
               RippleDrawable ripple = new RippleDrawable(this.pressedColors, background, null);
               FocusRingDrawable focusRing = FocusRingDrawable.install(this.getContext(), ripple, null);
               if (focusRing != null) {
                  int[] padding = dropdown.focusPadding;
                  focusRing.padding = padding;
               }
               background = ripple;
            }
         }

         // Non-current rows get a null background, which clears any highlight left on a recycled
         // view.
         textView.setBackground(background);
      }

      return view;
   }
}
