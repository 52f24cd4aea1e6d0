/*
 * Base for transitions that run on a scene root during a back gesture. The progress and start
 * hooks default to a null check on sceneRoot, while subclasses must supply commit and cancel.
 */
package unnamed;

import androidx.activity.BackEventCompat;
import android.view.ViewGroup;

public abstract class ViewTransition {
   public boolean enabled;
   public boolean started;

   public ViewTransition() {
   }

   public void onProgress(BackEventCompat backEvent, ViewGroup sceneRoot) {
      sceneRoot.getClass();
   }

   public void onStart(ViewGroup sceneRoot) {
      sceneRoot.getClass();
   }

   public abstract void onCommit(ViewGroup sceneRoot);

   public abstract void onCancel(ViewGroup sceneRoot);

}
