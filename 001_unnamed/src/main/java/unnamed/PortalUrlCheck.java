/*
 * Exposes TrustedDomains.isPortalUrlAllowed as a shared one-argument Transform, so a URL string
 * can be checked wherever a Transform is expected.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PortalUrlCheck extends FunctionReferenceImpl implements Transform {
    public static final PortalUrlCheck INSTANCE = new PortalUrlCheck(1, TrustedDomains.class, "isPortalUrlAllowed", "isPortalUrlAllowed(Ljava/lang/String;)Z", 1);

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        // getClass() throws on a null argument before the check runs.
        str.getClass();
        return TrustedDomains.isPortalUrlAllowed(str);
    }

    public PortalUrlCheck(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
