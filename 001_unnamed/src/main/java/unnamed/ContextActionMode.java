/*
 * Implements an action mode shown in an ActionBarContextView. Title, subtitle, title-optional and
 * custom view calls are forwarded to that view, while preparing, finishing and menu item clicks go
 * through presenter. The menu reports back through onMenuItemSelected and onMenuModeChanged. No
 * constructor is declared, so context, actionBarView, presenter and menu stay null until they are
 * assigned.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ContextActionMode extends ActionModeBase implements ActionMenuCallback {
   public Context context;
   public ActionBarContextView actionBarView;
   public TaggedHolder2 presenter;
   /**
    * Holds the custom view weakly so this mode does not keep it alive; null when no view is set.
    */
   public WeakReference viewRef;
   /**
    * Set by the first finish call and never cleared.
    */
   public boolean finished;
   public ActionMenu menu;

   @Override
   public final void setSubtitleRes(int resId) {
      this.setSubtitle(this.context.getString(resId));
   }

   @Override
   public final void setTitleOptional(boolean optional) {
      // The flag is stored here and pushed to the view, but isTitleOptional reads it back from the
      // view, not from this field.
      this.titleOptional = optional;
      this.actionBarView.setTitleOptional(optional);
   }

   @Override
   public final void invalidate() {
      this.presenter.onPrepareActionMode(this, this.menu);
   }

   @Override
   public final void setCustomView(View view) {
      this.actionBarView.setCustomView(view);
      WeakReference ref;
      if (view != null) {
         ref = new WeakReference(view);
      } else {
         ref = null;
      }

      this.viewRef = ref;
   }

   @Override
   public final void finish() {
      // The finished flag makes finish act once; later calls never reach presenter again.
      if (!this.finished) {
         this.finished = true;
         this.presenter.finishActionMode(this);
      }
   }

   @Override
   public final ActionMenu getMenu() {
      return this.menu;
   }

   @Override
   public final MenuInflater getMenuInflater() {
      // Builds a new inflater on every call, using the action bar view's context rather than the
      // context field.
      return new SupportMenuInflater(this.actionBarView.getContext());
   }

   @Override
   public final void setSubtitle(CharSequence subtitle) {
      this.actionBarView.setSubtitle(subtitle);
   }

   @Override
   public final View getCustomView() {
      Reference ref = this.viewRef;
      View view;
      if (ref != null) {
         view = (View) ref.get();
      } else {
         view = null;
      }

      return view;
   }

   @Override
   public final void setTitle(CharSequence title) {
      this.actionBarView.setTitle(title);
   }

   @Override
   public final boolean onMenuItemSelected(ActionMenu actionMenu, MenuItem item) {
      // Item clicks go to presenter.primary, which must be an AppController or the cast throws
      // ClassCastException.
      return ((AppController) this.presenter.primary).onActionItemClicked2(this, item);
   }

   @Override
   public final void setTitleRes(int resId) {
      this.setTitle(this.context.getString(resId));
   }

   @Override
   public final void onMenuModeChanged(ActionMenu actionMenu) {
      // A menu mode change re-runs the prepare step through presenter before the overflow menu is
      // shown.
      this.invalidate();
      this.actionBarView.showOverflowMenu();

   }

   @Override
   public final CharSequence getSubtitle() {
      return this.actionBarView.getSubtitle();
   }

   @Override
   public final CharSequence getTitle() {
      return this.actionBarView.getTitle();
   }

   @Override
   public final boolean isTitleOptional() {
      return this.actionBarView.isTitleOptional();
   }
}
