/*
 * Routes WebView navigations in one of two modes fixed by the constructor. Mode 0 checks
 * main-frame loads against a list of trusted domains; mode 1 checks every load against one host
 * over https. Returning false lets the WebView load the URL and returning true stops it, with
 * non-matching links opened outside through an intent or the browser helper. A lost render process
 * is passed to the callback in either mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

/** Decides which navigations stay in the WebView and hands other links to an external viewer. */
public final class WebViewLinkHandler extends WebViewClient {
    public final byte mode;

    public final Context context;

    /**
     * Holds the domain list in mode 0 and the single host string in mode 1;
     * shouldOverrideUrlLoading casts it according to mode.
     */
    public final Object target;

    public final ActionRouter callback;

    public WebViewLinkHandler(Context context, List trustedDomains, ActionRouter listener) {
        super();
        this.mode = (byte) 0;
        this.context = context;
        this.target = trustedDomains;
        this.callback = listener;
    }

    public WebViewLinkHandler(Activity context, String targetDomain, ActionRouter listener) {
        super();
        this.mode = (byte) 1;
        this.context = context;
        this.target = targetDomain;
        this.callback = listener;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        switch (this.mode) {
        case 0 ->             {
                // Subframe loads are never intercepted in mode 0.
                if (request.isForMainFrame()) {
                    Uri url = request.getUrl();
                    if (TrustedDomains.isAllowedHost(url, (List) this.target)) return false;
                    // Untrusted main-frame loads are only handed out when the user tapped or a redirect led there
                    if (request.hasGesture() || request.isRedirect()) try {
                        Context ctx = this.context;
                        Intent intent = new Intent("android.intent.action.VIEW", url);
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        String host = url.getHost();
                        Logger.log('W', "UR-UI", "WebView link open failed: host=%s (%s)", new Object[]{host != null ? host : "?", e.getMessage()});
                    }
                    return true;
                }
                return false;
            }
        default ->             {
                Uri url = request.getUrl();
                String url2 = (String) this.target;
                String scheme = url.getScheme();
                String host = url.getHost();
                // Only an https URL whose host matches the target ignoring case stays in the
                // WebView; http, a null target or a null host all go external, subframes included.
                if (RadioHelpers.safeEquals(scheme, "https") && url2 != null && host != null && host.equalsIgnoreCase(url2)) {
                    return false;
                }
                // The cast relies on the Activity constructor, the only one that sets mode 1.
                RadioHelpers.openLinkInBrowser((Activity) this.context, url);
                return true;
            }
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        switch (this.mode) {
        case 0 ->             {
                // Returning true tells the WebView the loss is handled, so the app process is not
                // killed along with the renderer.
                this.callback.apply(detail);
                return true;
            }
        default ->             {
                this.callback.apply(detail);
                return true;
            }
        }
    }
}
