/*
 * Sleeps the calling thread for a given number of nanoseconds as a LongConsumer; zero or negative
 * values return at once.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.function.LongConsumer;

public final class NanoSleeper implements LongConsumer {

    @Override
    public final void accept(final long nanos) {
        try {
            TimeUnit.NANOSECONDS.sleep(nanos);
        } catch (InterruptedException e) {
            throw NanoSleeper.<RuntimeException>sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
