/*
 * A Dialog that also acts as lifecycle owner, saved-state owner and host for a back-press
 * dispatcher. Content setters tag the window's decor view with this dialog before content is
 * added. The lifecycle is created on demand and moved by onCreate, onStart and onStop; saved state
 * is restored in onCreate and written in onSaveInstanceState. Back presses go through the
 * BackPressDispatcher rather than straight to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.window.OnBackInvokedDispatcher;

public class ComponentDialog extends Dialog implements Dispatcher, Session {
   public final BackPressDispatcher onBackPressedDispatcher;
   public final TaggedHolder savedStateController;
   public Lifecycle lifecycleRegistry;

   public ComponentDialog(Context context, int theme) {
      super(context, theme);
      SavedStateController controller = new SavedStateController(this, new ActionTask2(this, (byte)28));
      this.savedStateController = new TaggedHolder(controller);
      this.onBackPressedDispatcher = new BackPressDispatcher(new TaggedRunnable(this, (byte)14));
   }

   /**
    * Lets code outside this class reach Dialog's own onBackPressed, which the override below
    * replaces with the dispatcher.
    */
   public static final void invokeSuperOnBackPressed(ComponentDialog dialog) {
      dialog.superOnBackPressed();
   }

   @Override
   public final TaggedHolder getSavedStateRegistry() {
      return (TaggedHolder)this.savedStateController.companion;
   }

   @Override
   public void addContentView(View view, ViewGroup.LayoutParams params) {
      this.setViewTreeOwners();
      super.addContentView(view, params);
   }

   /**
    * Stores this dialog under three tag ids on the decor view; every content setter calls it
    * first, so the tags are in place before any content view is attached.
    */
   public final void setViewTreeOwners() {
      Window window = this.getWindow();
      View decorView = window.getDecorView();
      decorView.setTag(2131297259, this);
      window = this.getWindow();
      decorView = window.getDecorView();
      decorView.setTag(2131297260, this);
      window = this.getWindow();
      decorView = window.getDecorView();
      decorView.setTag(2131297261, this);
   }

   @Override
   public final Lifecycle getLifecycle() {
      // Created on first use; onStop drops it after ON_DESTROY, so the next call starts a fresh
      // Lifecycle.
      Lifecycle lifecycle = this.lifecycleRegistry;
      if (lifecycle == null) {
         lifecycle = new Lifecycle(this);
         this.lifecycleRegistry = lifecycle;
      }

      return lifecycle;
   }

   @Override
   public final void onBackPressed() {
      this.onBackPressedDispatcher.dispatchOnBackPressed();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // On API 33 and later the platform's back-invoked dispatcher is handed to the back
      // dispatcher, and registration is redone with its current enabled flag.
      if (Build.VERSION.SDK_INT >= 33) {
         OnBackInvokedDispatcher invokedDispatcher = this.getOnBackInvokedDispatcher();
         BackPressDispatcher backDispatcher = this.onBackPressedDispatcher;
         backDispatcher.dispatcher = invokedDispatcher;
         backDispatcher.updateRegistration(backDispatcher.enabled);
      }

      // Saved state is restored before ON_CREATE reaches the lifecycle.
      this.savedStateController.performRestore(savedInstanceState);
      this.getLifecycle().handleLifecycleEvent(Event2.ON_CREATE);
   }

   @Override
   public final Bundle onSaveInstanceState() {
      Bundle state = super.onSaveInstanceState();
      this.savedStateController.performSave(state);
      return state;
   }

   @Override
   public void onStart() {
      super.onStart();
      // onStart moves the lifecycle straight to ON_RESUME, and onStop sends ON_DESTROY before
      // Dialog's own stop.
      this.getLifecycle().handleLifecycleEvent(Event2.ON_RESUME);
   }

   @Override
   public void onStop() {
      this.getLifecycle().handleLifecycleEvent(Event2.ON_DESTROY);
      this.lifecycleRegistry = null;
      super.onStop();
   }

   @Override
   public void setContentView(View view) {
      this.setViewTreeOwners();
      super.setContentView(view);
   }

   @Override
   public void setContentView(int layoutResID) {
      this.setViewTreeOwners();
      super.setContentView(layoutResID);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      this.setViewTreeOwners();
      super.setContentView(view, params);
   }

   private void superOnBackPressed() {
      super.onBackPressed();
   }
}
