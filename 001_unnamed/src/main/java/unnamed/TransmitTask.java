package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Programs a channel on the Anysecu radio: stops a running transmission, waits for the
 * TX end if the radio is busy, then applies the channel through the [checker] and posts
 * the result to the main thread.
 */
public final class TransmitTask implements Task {

    /** Controller instance that owns the programming operation. */
    public final RadioHost radio;

    /** Transport type of the request. */
    public final RfStage transport;

    /** Value passed to the readiness and staleness checks. */
    public final int channel;

    /** Channel mode applied when programming succeeds. */
    public final RfModuleMode slot;

    /** Function that programs the channel on the link and reports success. */
    public final Transform checker;

    /** Label passed to the error reporter. */
    public final String label;

    /** Set by cancel: a task cancelled before it runs programs nothing. */
    public volatile boolean cancelled;

    /**
     * @param radio      parent controller instance
     * @param transport  transport type
     * @param channel    value passed to the readiness and staleness checks
     * @param slot       channel mode to apply
     * @param checker    function that programs the channel
     * @param label      label used for error reporting
     */
    public TransmitTask(RadioHost radio,
                          RfStage transport,
                          int channel,
                          RfModuleMode slot,
                          Transform checker,
                          String label) {
        this.radio = radio;
        this.transport = transport;
        this.channel = channel;
        this.slot = slot;
        this.checker = checker;
        this.label = label;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final Object call() {
        if (this.cancelled) {
            return RadioUtils2.UNIT;
        }
        RadioHost radio = this.radio;
        RfStage transport = this.transport;
        int frequency = this.channel;
        RfModuleMode slot = this.slot;
        Transform checker = this.checker;
        String label = this.label;
        // Under the TX state lock, any transmission that holds a claimed id is stopped on the PTT
        // executor before programming.
        synchronized (radio.txStateLock) {
            Integer txId = radio.claimTxId();
            if (txId != null) {
                int id = txId.intValue();
                if (radio.activeTxId.get() != -1) {
                    radio.mainHandler.post(
                            new RfControlTask(radio, (byte) 7));
                }
                RadioHost.submitTask(radio.pttExecutor, "TX stop",
                        new RadioTask(
                                radio, id, (byte) 3));
            }
        }
        // Waits up to 5 s for the TX end. A failure or timeout is only logged and programming
        // continues.
        if (radio.isBusy()) {
            try {
                TxEndTask endTask = new TxEndTask(
                        (byte) 1);
                radio.pttExecutor.submit(endTask)
                        .get(5000L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                String desc = e.getMessage();
                Logger.log('W', "UR-RF",
                        "Anysecu TX end before program failed: %s",
                        new Object[] {
                            desc == null ? e.getClass().getSimpleName() : desc
                        });
            }
        }
        synchronized (radio.stateLock) {
            try {
                // An existing session is reused unless the transport is IP; otherwise the RF
                // module must initialise.
                if ((radio.session != null && transport != RfStage.IP)
                        || radio.initRfModule(frequency)) {
                    // isStale is rechecked before each result is posted, so a superseded request
                    // posts nothing. A null session also posts nothing.
                    if (!radio.isStale(frequency)) {
                        AnysecuLink sess = radio.session;
                        if (sess != null) {
                            radio.finishProgramming(sess, slot);
                            // A null result throws, is caught below, and is reported as code 3.
                            boolean result = (Boolean) checker.apply(sess);
                            if (result) {
                                // Pause before sending mic gain (clamped to 0..9, command 42) and
                                // TX level (clamped to 1..9, command 46).
                                radio.sleeper.apply(100L);
                                byte[] mp = { (byte) RadioUtils.coerceInInt(radio.micGainCode(), 0, 9) };
                                sess.sendCommandAck((byte) 42, mp);
                                byte[] lp = { (byte) RadioUtils.coerceInInt(
                                        radio.txLevel, 1, 9) };
                                sess.sendCommandAck((byte) 46, lp);
                                // Result codes posted: 1 success, 2 program failed, 0 init failed,
                                // 3 exception.
                                if (!radio.isStale(frequency)) {
                                    radio.currentMode = slot;
                                    radio.mainHandler.post(
                                            new ProgramResultAction(radio, slot, (byte) 1));
                                }
                            } else {
                                if (!radio.isStale(frequency)) {
                                    Logger.log('W', "UR-RF",
                                            "Anysecu %s channel program failed",
                                            new Object[] {
                                                slot.name()
                                            });
                                    radio.mainHandler.post(
                                            new ProgramResultAction(radio, slot, (byte) 2));
                                }
                            }
                        }
                    }
                } else {
                    if (!radio.isStale(frequency)) {
                        radio.mainHandler.post(
                                new ProgramResultAction(radio, slot, (byte) 0));
                    }
                }
            } catch (Exception e) {
                Logger.log(
                        'W',
                        "UR-RF",
                        "Anysecu %s program error: %s",
                        new Object[] {
                                slot.name(), e.getMessage()
                        });
                RadioHost.logError(label, e);
                if (!radio.isStale(frequency)) {
                    radio.mainHandler.post(
                            new ProgramResultAction(radio, slot, (byte) 3));
                }
            } finally {
                // Cleared on every path, including exceptions.
                radio.programmingInProgress = false;
            }
        }
        return RadioUtils2.UNIT;
    }
}
