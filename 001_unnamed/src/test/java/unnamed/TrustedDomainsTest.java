/*
 * Robolectric tests of two URL gates: PortalUrlCheck, which here returns Boolean.TRUE for https
 * links to the portal host or its www subdomain and Boolean.FALSE otherwise, and
 * TrustedDomains.isAllowedUrl, which accepts the terms and portal hosts and rejects null, script
 * URLs and other hosts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which links the terms page and the portal check let through. */
@RunWith(RobolectricTestRunner.class)
public class TrustedDomainsTest {
    @Test
    public void portalLinkPassesOnlyOverHttpsToThePortalHost() {
        PortalUrlCheck check = PortalUrlCheck.INSTANCE;
        assertEquals(Boolean.TRUE, check.apply("https://my.portal.example/user-devices.php"));
        assertEquals(Boolean.TRUE, check.apply("https://www.my.portal.example/x"));
        assertEquals(Boolean.FALSE, check.apply("http://my.portal.example/user-devices.php"));
        // The host only ends with the portal name without a dot before it, so a bare suffix match
        // would wrongly pass it.
        assertEquals(Boolean.FALSE, check.apply("https://evilmy.portal.example/"));
        assertEquals(Boolean.FALSE, check.apply("https://my.portal.example.evil.test/"));
        // The terms host passes TrustedDomains (see the next test) but not the portal check.
        assertEquals(Boolean.FALSE, check.apply("https://terms.example/terms"));
    }

    @Test
    public void termsPageAcceptsTheAppHostsAndNothingElse() {
        assertTrue(TrustedDomains.isAllowedUrl("https://terms.example/terms"));
        // An upper-case host passes, so the host comparison ignores case.
        assertTrue(TrustedDomains.isAllowedUrl("https://MY.PORTAL.EXAMPLE/"));
        assertFalse(TrustedDomains.isAllowedUrl(null));
        assertFalse(TrustedDomains.isAllowedUrl("javascript:alert(1)"));
        assertFalse(TrustedDomains.isAllowedUrl("https://example.com/"));
    }
}
