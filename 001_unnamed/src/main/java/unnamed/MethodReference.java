package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound one-argument method reference whose body is chosen by kind. 25: Registry.record,
 * the permission named by the argument is recorded as asked.
 */
public final class MethodReference extends FunctionReferenceImpl implements Transform {

    public final byte kind;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags,
                           byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        ((Registry) this.receiver).record((String) value);
        return RadioUtils2.UNIT;
    }
}
