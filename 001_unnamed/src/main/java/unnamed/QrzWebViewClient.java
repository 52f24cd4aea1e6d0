/*
 * Routes each link the QRZ WebView follows: it either loads in place or goes to another app
 * through an ACTION_VIEW intent on the stored context.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView client of the QRZ lookup dialog (TaskDispatcher4 kind 6): pages of qrz.com stay in
 * the dialog; any other link opens in the browser.
 */
public final class QrzWebViewClient extends WebViewClient {
    public final byte kind;
    public final Context context;
    public final TransmitterListFragment fragment;

    public QrzWebViewClient(Context context, TransmitterListFragment fragment, byte kind) {
        this.kind = kind;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        String host = url.getHost();
        if (host != null && (host.equals("qrz.com") || host.endsWith(".qrz.com"))) {
            // False lets the WebView load the page itself.
            return false;
        }
        try {
            // NEW_TASK lets the start succeed when context is not an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.log('W', "UR-UI", "No app for %s", new Object[]{url});
        }
        // True even after a failed start, so the WebView never loads a foreign page.
        return true;
    }
}
