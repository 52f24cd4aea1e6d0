package unnamed;

import java.util.concurrent.Callable;

/**
 * A host lookup to run on its own thread, so the caller can bound it with a timeout (the D-Plus
 * registration in ResultDispatcher3 kind 15): call() hands the host name of its kind to the
 * resolver and returns what it answers (an InetAddress[] for InetAddressLookup). Kind 0 is the
 * D-Plus registration host.
 */
public final class ResolverCallable implements Callable {
    public final Transform resolver;
    public final byte kind;

    public ResolverCallable(Transform resolver, byte kind) {
        this.resolver = resolver;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return this.resolver.apply("auth.dstargateway.org");
            default:
                throw new IllegalArgumentException("ResolverCallable kind " + this.kind);
        }
    }
}
