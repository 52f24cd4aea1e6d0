package unnamed;

import android.app.Activity;

/**
 * A Task whose action kind picks. Kind 12 is the terms page's fallback (WebPageDialog's error
 * callback, DispatchClickListener): with no WebView to show the page in, url opens in the app
 * that handles links.
 */
public final class OpenTermsAction implements Task {
    public final byte kind;
    public final Activity activity;
    public final String url;

    public OpenTermsAction(Activity activity, String url, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 12:
                AppLocator.openLink(this.activity, this.url);
                return RadioUtils2.UNIT;
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
