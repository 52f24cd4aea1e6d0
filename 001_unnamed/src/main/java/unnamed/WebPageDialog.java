/*
 * Shows a URL in a WebView inside an alert dialog, or hands non-HTTPS links to the external
 * browser. The constructor resolves optional arguments from a bit mask. show() configures the
 * WebView from those values and limits link handling to the allowed hosts or the page's own host.
 * It wires the dialog's show and dismiss listeners and gives the link router a sink that later
 * holds the dialog. Nothing happens if the activity is finishing or destroyed.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.List;

public final class WebPageDialog {
    public final Activity activity;
    public final String url;
    public final List allowedHosts;
    public final CharSequence title;
    public final boolean javaScriptEnabled;
    public final boolean domStorageEnabled;
    public final boolean overviewMode;
    public final boolean geolocationEnabled;
    public final Transform userAgentMapper;
    public final WebChromeClient chromeClient;
    public final RadioUiHelper chromeClientFallback;
    public final Task errorCallback;
    public final Task fallbackCallback;

    public WebPageDialog(Activity context, String str, List list, String titleText, ActionFunction actionFunction, GeolocationPromptHandler geolocationPromptHandler, RadioUiHelper radioUiHelper, Task micGainCommand, Task task, int i) {
        context.getClass();
        // Bits in i mark which optional arguments fall back to their defaults.
        String titleValue = (i & 8) != 0 ? null : titleText;
        // A clear bit turns the feature on. For example, i = 48 (16 + 32) turns off JavaScript and
        // DOM storage, while overview mode and geolocation stay on.
        boolean z = (i & 16) == 0;
        boolean z2 = (i & 32) == 0;
        boolean z3 = (i & 64) == 0;
        boolean z4 = (i & 128) == 0;
        // Bits 256, 512, 1024, 2048 and 4096 set to null, in that order, the user-agent mapper,
        // chrome client, chrome-client fallback, error callback and fallback callback.
        Transform transform = (i & 256) != 0 ? null : actionFunction;
        WebChromeClient webChromeClient = (i & 512) != 0 ? null : geolocationPromptHandler;
        RadioUiHelper radioUiHelper2 = (i & 1024) != 0 ? null : radioUiHelper;
        Task task2 = (i & 2048) != 0 ? null : micGainCommand;
        Task task3 = (i & 4096) == 0 ? task : null;
        this.activity = context;
        this.url = str;
        this.allowedHosts = list;
        this.title = titleValue;
        this.javaScriptEnabled = z;
        this.domStorageEnabled = z2;
        this.overviewMode = z3;
        this.geolocationEnabled = z4;
        this.userAgentMapper = transform;
        this.chromeClient = webChromeClient;
        this.chromeClientFallback = radioUiHelper2;
        this.errorCallback = task2;
        this.fallbackCallback = task3;
    }

    public final void show() {
        Activity context = this.activity;
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        String str = this.url;
        Uri uri = Uri.parse(str);
        uri.getClass();
        // Only the https scheme is loaded in the dialog. Every other scheme falls through to the
        // browser call at the end.
        if (StringUtils.equalsIgnoreCase(uri.getScheme(), "https")) {
            WebView webView;
            // Creating a WebView can throw. In that case the error callback runs instead of the
            // toast, and no dialog is built.
            try {
                webView = new WebView(context);
            } catch (Exception e) {
                String message = e.getMessage();
                Logger.log('W', "UR-UI", "WebView unavailable: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
                Task task = this.errorCallback;
                if (task != null) {
                    task.call();
                    return;
                } else {
                    Toast.makeText(context, 2131822200, 1).show();
                    return;
                }
            }
            WebSettings settings = webView.getSettings();
            settings.getClass();
            settings.setJavaScriptEnabled(this.javaScriptEnabled);
            // Pop-up windows, file access and content access are off whatever the constructor
            // flags say.
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setDomStorageEnabled(this.domStorageEnabled);
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setGeolocationEnabled(this.geolocationEnabled);
            // Overview mode also turns on the wide viewport and built-in zoom, with the on-screen
            // zoom controls hidden.
            if (this.overviewMode) {
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
            }
            Transform mapper = this.userAgentMapper;
            // The mapper receives the current user-agent string, and its result replaces it.
            if (mapper != null) {
                String userAgentString = settings.getUserAgentString();
                userAgentString.getClass();
                settings.setUserAgentString((String) mapper.apply(userAgentString));
            }
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            ValueHolder sink = new ValueHolder();
            // The sink goes into the router before the dialog exists. Its value is set to the
            // dialog once the dialog is built.
            ActionRouter router = new ActionRouter(sink, (byte) 12);
            List list = this.allowedHosts;
            // Link handling is limited to allowedHosts when a list is given, and otherwise to the
            // host of the loaded URL.
            if (list != null) {
                WebViewLinkHandler webViewClient = new WebViewLinkHandler(context, list, router);
                webView.setWebViewClient(webViewClient);
            } else {
                WebViewLinkHandler webViewClient2 = new WebViewLinkHandler(context, uri.getHost(), router);
                webView.setWebViewClient(webViewClient2);
            }
            WebChromeClient webChromeClient = this.chromeClient;
            // Without a chrome client, a FileChooserClient wrapping the fallback helper is used;
            // that helper may be null.
            if (webChromeClient == null) {
                webChromeClient = new FileChooserClient(this.chromeClientFallback);
            }
            webView.setWebChromeClient(webChromeClient);
            AlertBuilder builder = new AlertBuilder(context);
            ((AlertParams) builder.target).title = this.title;
            // The WebView fills its container: -1 is MATCH_PARENT for both width and height.
            ViewGroup customWebViewContainer = new ExactHeightFrameLayout(context);
            customWebViewContainer.addView(webView, -1, -1);
            builder.setView(customWebViewContainer);
            builder.setNeutralButton(2131820613, null);
            AppAlertDialog dialog = builder.create();
            sink.value = dialog;
            // Loading starts before the listeners are set and before the dialog is shown.
            webView.loadUrl(str);
            dialog.setOnShowListener(new DialogShowListener(dialog));
            // Dismissal is handed to a handler that holds both the WebView and this dialog object.
            dialog.setOnDismissListener(new DismissHandler(webView, this, (byte) 2));
            RadioHelpers.attachWebView(dialog, webView);
            dialog.show();
            // Focus is requested only after the dialog is shown, using the focusable settings
            // applied earlier.
            webView.requestFocus();
            return;
        }
        // Links that are not HTTPS go to the external browser.
        RadioHelpers.openLinkInBrowser(context, uri);
    }
}
