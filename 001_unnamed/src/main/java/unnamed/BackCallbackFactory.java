/*
 * Packs two Transform callbacks and two Task callbacks into one platform OnBackInvokedCallback.
 * The getClass calls throw NullPointerException for any null argument before the BackCallback is
 * built.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {

    public static final BackCallbackFactory instance = new BackCallbackFactory();


    public final OnBackInvokedCallback createCallback(Transform backStarted, Transform backProgressed, Task backInvoked, Task backCancelled) {
        backStarted.getClass();
        backProgressed.getClass();
        backInvoked.getClass();
        backCancelled.getClass();
        return new BackCallback(backStarted, backProgressed, backInvoked, backCancelled);
    }
}
