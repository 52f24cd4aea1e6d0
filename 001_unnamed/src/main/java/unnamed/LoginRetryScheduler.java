package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Login retries of a network voice session (DCS, P25): scheduleRetries runs the resend task once
 * after each delay, on a scheduler made by the session's executor task when first needed. A
 * later schedule or cancelRetries drops the retries still pending; shutdown also ends the
 * scheduler (a new one is made for the next login).
 */
public final class LoginRetryScheduler {
    public final Task executorSource;
    public final String tag;
    public final Object lock = new Object();
    /** Bumped by each scheduleRetries: a retry of an older login sees it is stale (ResendRetryTask). */
    public int attempt;
    private final ArrayList<ScheduledFuture> pending = new ArrayList<>();
    private ScheduledExecutorService executor;

    public LoginRetryScheduler(Task executorSource, String tag) {
        this.executorSource = executorSource;
        this.tag = tag;
    }

    /** Runs retry once after each of delaysMs (measured from now). */
    public void scheduleRetries(long[] delaysMs, Task retry) {
        synchronized (lock) {
            cancelRetries();
            attempt++;
            if (executor == null) {
                executor = (ScheduledExecutorService) executorSource.call();
            }
            for (int i = 0; i < delaysMs.length; i++) {
                int attempt = i + 1;
                pending.add(executor.schedule(() -> {
                    Logger.log('D', "UR-PROTO", "%s login retry %d", new Object[]{tag, attempt});
                    retry.call();
                }, delaysMs[i], TimeUnit.MILLISECONDS));
            }
        }
    }

    public void cancelRetries() {
        synchronized (lock) {
            for (ScheduledFuture future : pending) {
                future.cancel(false);
            }
            pending.clear();
        }
    }

    /**
     * The retry state as report pairs (NotificationUtils appends them to its call and audio
     * stats): the tag and how many retries are still scheduled.
     */
    public java.util.List asList() {
        synchronized (lock) {
            int scheduled = 0;
            for (ScheduledFuture future : pending) {
                if (!future.isDone()) {
                    scheduled++;
                }
            }
            java.util.List pairs = new ArrayList(2);
            pairs.add(new Pair2("retry_tag", tag));
            pairs.add(new Pair2("retries_pending", Integer.valueOf(scheduled)));
            return pairs;
        }
    }

    public void shutdown() {
        synchronized (lock) {
            cancelRetries();
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }
}
