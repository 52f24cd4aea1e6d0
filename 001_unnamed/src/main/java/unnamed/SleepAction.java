/*
 * Function object that puts the calling thread to sleep for the given number of milliseconds and
 * returns UNIT; the shared static instance is the one to use.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SleepAction extends FunctionReferenceImpl implements Transform {
    public static final SleepAction sleep = new SleepAction(1, Thread.class, "sleep", "sleep(J)V", 0);

    @Override
    public final Object apply(final Object obj) {
        try {
            // The argument must be a Number whose long value is the sleep time; a negative value
            // makes Thread.sleep throw IllegalArgumentException.
            Thread.sleep(((Number) obj).longValue());
            return RadioUtils2.UNIT;
        } catch (Throwable thrown) {
            // An InterruptedException is rethrown unchecked through sneakyThrow, which always
            // throws; Thread.sleep has already cleared the interrupt flag by then.
            throw sneakyThrow(thrown);
        }
    }

    public SleepAction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
