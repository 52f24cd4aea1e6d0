package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

/**
 * The hosts the app's own web pages may load from and send the user to: a host is trusted when it
 * is one of the listed domains or a subdomain of one, over https only.
 */
public final class TrustedDomains {
    /** The terms page and the account portal. */
    public static final List appDomains = List.of("terms.example", "my.portal.example");
    public static final List portalDomains = List.of("my.portal.example");

    private TrustedDomains() {
    }

    public static boolean isAllowedHost(Uri uri, List domains) {
        String host = uri.getHost();
        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (Object domain : domains) {
            String d = (String) domain;
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllowedUrl(String url) {
        return url != null && isAllowedHost(Uri.parse(url), appDomains);
    }

    public static boolean isPortalUrlAllowed(String url) {
        return isAllowedHost(Uri.parse(url), portalDomains);
    }
}
