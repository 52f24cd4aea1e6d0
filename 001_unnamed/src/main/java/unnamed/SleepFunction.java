package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SleepFunction extends FunctionReferenceImpl implements Transform {
    public static final SleepFunction INSTANCE = new SleepFunction(1, Thread.class, "sleep", "sleep(J)V", 0);

    public SleepFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * Blocks the calling thread for the given milliseconds and returns Unit.INSTANCE.
     * InterruptedException is rethrown unchecked rather than wrapped.
     */
    @Override
    public final Object apply(Object millis) {
        try {
            Thread.sleep(((Number) millis).longValue());
            return Unit.INSTANCE;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
