/*
 * Builds back callbacks as PredictiveBackCallback instances that hold this factory and the
 * snackbar callback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class Api33BackCallbackFactory extends BackCallbackHelper {
   @Override
   public final OnBackInvokedCallback createCallback(SnackbarCallback callback) {
      return new PredictiveBackCallback(this, callback);
   }
}
