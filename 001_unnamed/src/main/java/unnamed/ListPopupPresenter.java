/*
 * Shows a spinner's choices as a modal single-choice dialog. show builds the dialog from the
 * stored adapter and prompt, onClick applies the pick to the spinner, and dismiss closes and
 * forgets the dialog. Background and offsets play no part, so the getters return fixed values and
 * the setters ignore their input.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
public final class ListPopupPresenter implements PopupController, DialogInterface.OnClickListener {
   public SpinnerListAdapter adapter;
   public final AppCompatSpinner spinner;
   public AppAlertDialog dialog;
   public CharSequence promptText;

   public ListPopupPresenter(AppCompatSpinner spinner) {
      super();
      this.spinner = spinner;
   }

   @Override
   public final Drawable getBackground() {
      return null;
   }

   @Override
   public final int getHorizontalOffset() {
      return 0;
   }

   @Override
   public final int getVerticalOffset() {
      return 0;
   }

   @Override
   public final boolean isShowing() {
      Dialog dialog = this.dialog;
      return dialog != null ? dialog.isShowing() : false;
   }

   @Override
   public final void setAdapter(ListAdapter adapter) {
      // Only a SpinnerListAdapter is accepted; any other adapter fails the cast.
      this.adapter = (SpinnerListAdapter)adapter;
   }

   @Override
   public final void setPromptText(CharSequence hintText) {
      this.promptText = hintText;
   }

   @Override
   public final CharSequence getPromptText() {
      return this.promptText;
   }

   @Override
   public final void setBackgroundDrawable(Drawable bg) {
   }

   @Override
   public final void setVerticalOffset(int px) {
   }

   @Override
   public final void setHorizontalOffset(int px) {
   }

   @Override
   public final void setHorizontalOriginalOffset(int px) {
   }

   @Override
   public final void show(int textDirection, int textAlignment) {
      // Without an adapter, nothing is shown.
      if (this.adapter == null) {
         return;
      }

      AppCompatSpinner spinner = this.spinner;
      AlertBuilder builder = new AlertBuilder(spinner.getPopupContext());
      AlertParams params = (AlertParams)builder.target;
      CharSequence hint = this.promptText;
      if (hint != null) {
         params.title = hint;
      }

      SpinnerListAdapter adapter = this.adapter;
      // The spinner's current selection becomes the checked row, and this presenter receives the
      // row clicks.
      int checkedItem = spinner.getSelectedItemPosition();
      params.adapter = adapter;
      params.onClickListener = this;
      params.checkedItem = checkedItem;
      params.singleChoice = true;
      AppAlertDialog popup = builder.create();
      this.dialog = popup;
      // Text direction and alignment are set on the dialog's list view after create and before
      // show.
      View listView = popup.controller.listView;
      listView.setTextDirection(textDirection);
      listView.setTextAlignment(textAlignment);
      popup.show();
   }

   @Override
   public final void dismiss() {
      BaseAlertDialog dialog = this.dialog;
      if (dialog != null) {
         dialog.dismiss();
         // Dropping the reference makes isShowing return false and lets a later show build a fresh
         // dialog.
         this.dialog = null;
      }
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      AdapterView spinner = this.spinner;
      // The selection is set first. performItemClick runs only when the spinner has an item click
      // listener, using the adapter's id for the chosen row, and the dialog is closed in every
      // case.
      spinner.setSelection(which);
      if (spinner.getOnItemClickListener() != null) {
         spinner.performItemClick(null, which, this.adapter.getItemId(which));
      }

      this.dismiss();
   }
}
