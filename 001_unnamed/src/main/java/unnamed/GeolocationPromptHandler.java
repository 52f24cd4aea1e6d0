/*
 * WebView chrome client that answers geolocation prompts by host: the origin's host is lowercased
 * and allowed only if it equals the one fixed domain or ends with a dot followed by it, so a host
 * that merely ends in the same letters is refused; a missing host is refused.
 */
package unnamed;

import android.net.Uri;
import android.webkit.GeolocationPermissions;

import java.util.Locale;

public final class GeolocationPromptHandler extends FileChooserClient {
    public GeolocationPromptHandler(RadioUiHelper h) {
        super(h);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        origin.getClass();
        callback.getClass();
        String host = Uri.parse(origin).getHost();
        boolean allow = false;
        if (host != null) {
            String lower = host.toLowerCase(Locale.ROOT);
            lower.getClass();
            allow = lower.equals("noaa.gov") || lower.endsWith(".noaa.gov");
        }
        // The final false means the decision is not retained, so each later request prompts again.
        callback.invoke(origin, allow, false);
    }
}
