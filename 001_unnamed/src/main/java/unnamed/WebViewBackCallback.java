package unnamed;

import android.webkit.WebView;

// Goes back in the WebView history, or closes the dialog when there is none.
public final class WebViewBackCallback extends JobGroup {
    public final WebView webView;
    public final ComponentDialog fallback;

    public WebViewBackCallback(ComponentDialog dialog, WebView webView) {
        super(true);
        this.webView = webView;
        this.fallback = dialog;
    }

    @Override
    public final void onStop() {
        WebView webView = this.webView;
        // Each back press pops one history entry; the dialog closes only once the history is
        // empty.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        this.fallback.cancel();
    }
}
