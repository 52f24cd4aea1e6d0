package unnamed;

import android.os.Handler;

import java.util.Arrays;

/**
 * Transmit keyed by a Bluetooth button while no activity owns PTT. A start comes at least 50 ms
 * after the last stop (a quicker press defers it), a release waits 50 ms so a quick re-press keeps
 * the transmission, and the transmission ends at its deadline.
 */
public final class TxBackgroundGate {
    public final CompatWrapper modeProvider;
    public final MainHandler handler;
    public final Task clock;
    public final BtPttControllerReference timeoutMs;
    public final BtPttControllerReference onTimeout;
    public final BtPttControllerReference onRefused;
    public final HapticFeedbackController refusedCallback;
    public final Runnable timeoutTask;
    public final Runnable releaseTask;
    public final Runnable startTask;
    public RadioMode2 mode;
    public String via;
    public long startedAt;
    public long deadline;
    public long lastStopAt;
    public boolean startPending;
    public boolean releasePending;

    public TxBackgroundGate(CompatWrapper modeProvider, MainHandler handler, Task clock, BtPttControllerReference timeoutMs,
            BtPttControllerReference onTimeout, BtPttControllerReference onRefused, HapticFeedbackController refusedCallback) {
        this.modeProvider = modeProvider;
        this.handler = handler;
        this.clock = clock;
        this.timeoutMs = timeoutMs;
        this.onTimeout = onTimeout;
        this.onRefused = onRefused;
        this.refusedCallback = refusedCallback;
        this.timeoutTask = () -> this.onTimeout.invoke();
        this.releaseTask = () -> stop("released");
        this.startTask = this::startDeferred;
    }

    /** The deferred start: the mode is checked again, as it may have changed during the wait. */
    public final void startDeferred() {
        startPending = false;
        RadioMode2 mode = this.mode;
        if (mode == null) return;
        String refusal = modeProvider.getStatusMessage(mode);
        if (refusal != null) {
            DiagReporter.reportEvent("bt_ptt_background_tx", Arrays.copyOf(TxEventFields.build("rejected", via, mode, refusal, null, 16), 5));
            this.mode = null;
            onRefused.invoke();
            return;
        }
        modeProvider.applyMode(mode);
        notifyStarted(mode);
    }

    public final void notifyStarted(RadioMode2 mode) {
        DiagReporter.reportEvent("bt_ptt_background_tx", Arrays.copyOf(TxEventFields.build("started", via, mode, null, null, 24), 5));
    }

    /** Ends the background transmission at once; a start still deferred never reaches the radio. */
    public final void stop(String reason) {
        Handler handler = this.handler.handler;
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(releaseTask);
        handler.removeCallbacks(startTask);
        RadioMode2 mode = this.mode;
        boolean started = mode != null && !startPending;
        long now = ((Number) clock.call()).longValue();
        this.releasePending = false;
        this.startPending = false;
        this.mode = null;
        this.lastStopAt = now;
        if (started) {
            modeProvider.stopTx(mode);
        }
        if (mode != null) {
            DiagReporter.reportEvent("bt_ptt_background_tx", Arrays.copyOf(
                    TxEventFields.build(reason, via, mode, null, Long.valueOf(now - startedAt), 8), 5));
        }
        this.via = null;
    }
}
