package unnamed;

import android.content.BroadcastReceiver;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Finishes a broadcast held open by goAsync once every piece of work it waits for has called
 * this: each call counts remaining down, and the one that reaches zero calls finish().
 */
public final class PendingResultCountdown implements Task {
    public final AtomicInteger remaining;
    public final BroadcastReceiver.PendingResult pendingResult;

    public PendingResultCountdown(AtomicInteger remaining, BroadcastReceiver.PendingResult pendingResult) {
        this.remaining = remaining;
        this.pendingResult = pendingResult;
    }

    @Override
    public final Object call() {
        if (this.remaining.decrementAndGet() == 0) {
            this.pendingResult.finish();
        }
        return Result.UNIT;
    }
}
