/*
 * Exposes the RadioSettings check for repeater editing as a one-argument function object, shared
 * through INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CanEditRepeatersFunction extends FunctionReferenceImpl implements Function {

    public static final CanEditRepeatersFunction INSTANCE = new CanEditRepeatersFunction(1, RadioSettings.class, "canEditRepeaters", "canEditRepeaters()Z", 0);

    @Override
    public final Object apply(Object p1) {
        RadioSettings settings = (RadioSettings) p1;
        // Reads the "repeaters_edit" flag with true as the second argument, and the caller
        // receives the result as an Object.
        return settings.getFlag("repeaters_edit", true);
    }

    public CanEditRepeatersFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
