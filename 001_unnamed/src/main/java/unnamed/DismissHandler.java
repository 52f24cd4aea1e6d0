/*
 * Cleans up when a dialog is dismissed, with kind selecting what target and owner are. Kinds 0, 2
 * and 3 destroy a WebView and then clear or notify the owner. Kind 1 unlinks the dialog from a
 * spinner. Kinds 4 and above remove the owner from the target's dialogs collection. Casts follow
 * the kind, so the constructor arguments must match it.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final Object target;
    public final Object owner;

    public DismissHandler(Object target, Object owner, byte kind) {;
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        byte i = kind;
        Object owner = this.owner;
        WebView webView;
        switch (i) {
            case 0: {
                webView = (WebView) target;
                TransmitterListFragment listFragment = (TransmitterListFragment) owner;
                // The WebView is destroyed before the owner's reference is cleared; after destroy
                // it must not be used again.
                webView.destroy();
                listFragment.disposable = null;
                return;
            }
            case 1: {
                DropdownSpinner spinner = (DropdownSpinner) target;
                AppAlertDialog dialog = (AppAlertDialog) owner;

                // Only clear the reference when this dialog is still the one the
                // spinner tracks.
                if (spinner.dialog == dialog) {
                    spinner.dialog = null;
                }
                
                return;
            }
            case 2: {
                webView = (WebView) target;
                WebPageDialog dialog = (WebPageDialog) owner;
                webView.destroy();
                
                // fallbackCallback is optional; when set, it runs after the WebView is gone.
                if (dialog.fallbackCallback != null) {
                    dialog.fallbackCallback.call();
                }
                
                return;
            }
            case 3: {
                webView = (WebView) target;
                RadioFaceFragment fragment = (RadioFaceFragment) owner;
                webView.destroy();
                fragment.subscription = null;
                return;
            }
            // Kind 4 removes the owner as a plain Object, while the default kind casts it to
            // AppAlertDialog first.
            case 4:
                ((RadioFragment) target).dialogs.remove(owner);
                return;
            default:
                ((Dialogs) target).dialogs.remove((AppAlertDialog) owner);
                return;
        }
    }
}
