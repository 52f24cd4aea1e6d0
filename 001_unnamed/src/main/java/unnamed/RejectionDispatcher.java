package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference that reports a refused DTMF key (SatelliteFetcher kind 14 builds kind 12 on a
 * {@link RadioSession}): invoke(reason) hands the refusal to the receiver.
 */
public final class RejectionDispatcher extends FunctionReferenceImpl implements Transform {
    public final byte kind;

    public RejectionDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    public final Object invoke(Object reason) {
        return apply(reason);
    }

    @Override
    public final Object apply(Object reason) {
        ((RadioSession) this.receiver).refuse((RefusalReason) reason);
        return Result.UNIT;
    }
}
