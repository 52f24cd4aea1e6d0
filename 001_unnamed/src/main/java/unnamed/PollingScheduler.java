/*
 * Polls a sample source on the main handler and passes changed samples to a combiner. start
 * activates polling with a sample holder and polls at once. Each poll maps the current clock time
 * through the holder's SignalMapper and, when time or value moved enough, passes them with the
 * holder's Double payload to source, then reschedules itself. A result other than OK stops polling
 * and is handed to updateCallback. upperBound gates start, lowerBound runs when polling stops or
 * cannot start, and enabledCheck picks the delay.
 */
package unnamed;

public final class PollingScheduler {
    public final Task clock;
    public final ActionCallback enabledCheck;
    public final MainHandler handlerHolder;
    public boolean isActive;
    public TaggedHolder lastSample;
    public Long lastTimestamp;
    public Long lastValue;
    public final ActionCallback lowerBound;
    public final DelayedRunnable pollTask;
    public final Combiner3 source;
    public final ActionCallback upperBound;
    public ViewUpdater updateCallback;

    public PollingScheduler(Combiner3 settingsStore, ActionCallback actionCallback, ActionCallback actionCallback2, ActionCallback actionCallback3) {
        // A fresh MainHandler is built for this scheduler; pollTask is the runnable each poll
        // removes and reposts on it.
        MainHandler connectionPolicy = new MainHandler((byte) 2);
        CurrentTimeSource currentTimeSource = CurrentTimeSource.INSTANCE;
        this.source = settingsStore;
        this.lowerBound = actionCallback;
        this.upperBound = actionCallback2;
        this.enabledCheck = actionCallback3;
        this.handlerHolder = connectionPolicy;
        this.clock = currentTimeSource;
        this.pollTask = new DelayedRunnable(this, (byte) 7);
    }

    /**
     * Does nothing unless active; otherwise it clears the sample state, cancels any pending poll
     * and runs lowerBound once.
     */
    public final void stop() {
        if (this.isActive) {
            this.isActive = false;
            this.lastSample = null;
            this.lastTimestamp = null;
            DelayedRunnable delayedRunnable = this.pollTask;
            this.handlerHolder.handler.removeCallbacks(delayedRunnable);
            this.lowerBound.call();
        }
    }

    public final void start(TaggedHolder sampleHolder) {
        // Ignored while already active or when upperBound returns false; a null holder runs
        // lowerBound without activating.
        if (!this.isActive && ((Boolean) this.upperBound.call()).booleanValue()) {
            if (sampleHolder == null) {
                this.lowerBound.call();
                return;
            }
            this.isActive = true;
            this.lastSample = sampleHolder;
            this.lastTimestamp = null;
            // lastTimestamp is cleared so the first sample of this run is always reported.
            poll();
        }
    }

    public final TuneResult poll() {
        // Removing the pending task first keeps at most one poll queued, whether poll was called
        // directly or by the task.
        this.handlerHolder.handler.removeCallbacks(this.pollTask);
        if (!this.isActive) {
            return TuneResult.OK;
        }
        Double obj = null;
        TaggedHolder sampleHolder = this.lastSample;
        Sample sample = sampleHolder != null ? (Sample) ((SignalMapper) sampleHolder.companion).apply(this.clock.call()) : null;
        TuneResult status;
        if (sample != null) {
            // Only report when time or value moved by at least a second's worth.
            boolean shouldSave = true;
            Long l = sample.value;
            long l2 = sample.time;
            Long l3 = this.lastTimestamp;
            // Example: after a report at time 10000 with value 500, a sample at 10400 with value
            // 1200 is skipped because both moved under 1000, while value 1600 is reported; if
            // either value is null, the sample is reported only when safeEquals says they differ.
            if (l3 != null && Math.abs(l2 - l3.longValue()) < 1000) {
                Long l4 = this.lastValue;
                if (l != null && l4 != null) {
                    if (Math.abs(l.longValue() - l4.longValue()) < 1000) {
                        shouldSave = false;
                    }
                } else {
                    shouldSave = !RadioHelpers.safeEquals(l, l4);
                }
            }
            if (shouldSave) {
                this.lastTimestamp = Long.valueOf(l2);
                this.lastValue = l;
                TaggedHolder sampleHolder2 = this.lastSample;
                if (sampleHolder2 != null) {
                    obj = (Double) sampleHolder2.payload;
                }
                status = (TuneResult) this.source.combine(Long.valueOf(l2), l, obj);
            } else {
                status = TuneResult.OK;
            }
        } else {
            status = TuneResult.OK;
        }
        // On OK, when enabledCheck holds, lastTimestamp is cleared so the next sample is reported
        // regardless and the poll repeats after 1000 ms; otherwise it repeats after 5000 ms with
        // the change filter still in place.
        if (status == TuneResult.OK) {
            if (((Boolean) this.enabledCheck.call()).booleanValue()) {
                this.lastTimestamp = null;
                this.handlerHolder.handler.postDelayed(this.pollTask, 1000);
            } else {
                this.handlerHolder.handler.postDelayed(this.pollTask, 5000);
            }
        } else {
            // Polling stops before updateCallback sees the status, so the callback finds the
            // scheduler inactive.
            stop();
            ViewUpdater viewUpdater = this.updateCallback;
            if (viewUpdater != null) {
                viewUpdater.apply(status);
            }
        }
        return status;
    }
}
