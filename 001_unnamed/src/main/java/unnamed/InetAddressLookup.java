/*
 * Singleton Transform that resolves a host name string to all of its InetAddress results, shaped
 * as a function reference to InetAddress.getAllByName.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import java.net.InetAddress;

public final class InetAddressLookup extends FunctionReferenceImpl implements Transform {
    public static final InetAddressLookup INSTANCE = new InetAddressLookup(1, InetAddress.class, "getAllByName", "getAllByName(Ljava/lang/String;)[Ljava/net/InetAddress;", 0);

    public InetAddressLookup(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object apply(Object obj) {
        try {
            return InetAddress.getAllByName((String) obj);
        } catch (Throwable thrown) {
            // UnknownHostException is checked and apply cannot declare it, so it is rethrown
            // unchanged; callers receive the original exception type, not a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, this cast is never checked and the Throwable propagates as it is;
        // the declared return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
