/*
 * Runs one of four radio operations, chosen by mode, against a RadioHost and an int argument.
 * Every mode returns RadioUtils2.UNIT except mode 2, which returns the boxed stale check.
 */
package unnamed;

import android.os.Handler;

public final class RadioTask implements Task {
    public final byte mode;
    public final RadioHost radio;
    public final int channel;

    public RadioTask(RadioHost radio, int channel, byte mode) {
        this.mode = mode;
        this.radio = radio;
        this.channel = channel;
    }

    @Override // unnamed.Task
    public final Object call() {
        switch (mode) {
            case 0: {
                RadioHost radio = this.radio;
                int channel = this.channel;
                AnysecuLink anysecuLink = radio.session;
                if (anysecuLink != null) {
                    // The argument is scaled by 30 and clamped to one byte: 5 gives 150, and 9
                    // gives 270, clamped to 255.
                    anysecuLink.sendCommandAck((byte) 0x3b, new byte[]{(byte) RadioUtils.coerceInInt(channel * 30, 0, 255)});
                }
                return RadioUtils2.UNIT;
            }
            case 1: {
                RadioHost radio = this.radio;
                Handler handler = radio.mainHandler;
                int channel = this.channel;
                try {
                    // A failed init is reported to the main thread only when the channel is not
                    // stale; an exception always posts a different RfControlTask mode after
                    // logging.
                    if (!radio.initRfModule(channel) && !radio.isStale(channel)) {
                        handler.post(new RfControlTask(radio, (byte) 2));
                    }
                } catch (Exception e) {
                    RadioHost.logError("rf_reset_failed", e);
                    handler.post(new RfControlTask(radio, (byte) 3));
                }
                return RadioUtils2.UNIT;
            }
            case 2:
                return this.radio.isStale(this.channel);
            // Stops transmission: it first cancels any pending PTT and interrupts its thread, then
            // sends command 38, raises PTT and waits for the transmit to end.
            default: {
                RadioHost radio = this.radio;
                int channel = this.channel;
                radio.pttPending = false;
                Thread thread = radio.pttThread;
                if (thread != null) thread.interrupt();
                radio.pttThread = null;

                AudioSettings controller = radio.pttController;
                try {
                    AnysecuLink session = radio.session;
                    if (session != null) {
                        session.sendCommandAck((byte) 38, new byte[]{2});
                    }
                    if (controller != null) {
                        AudioSettings.raisePtt();
                    }

                    Transform scheduler = radio.scheduler;
                    long waited = 0L;
                    // Waits in steps of 10 up to 200, so at most 20 calls, and returns early once
                    // txCounter no longer equals the argument.
                    do {
                        scheduler.apply(10L);
                        waited += 10L;
                    } while (waited < 200L && radio.txCounter.get() == channel);
                } catch (Exception e) {
                    Logger.log('W', "UR-RF", "Anysecu TX stop failed: %s", new Object[]{e.getMessage()});
                    RadioHost.logError("rf_tx_stop_failed", e);
                    // On failure it still tries to raise PTT and swallows a second error; endTx
                    // runs in every case.
                    if (controller != null) {
                        try {
                            AudioSettings.raisePtt();
                        } catch (Exception ignored) {
                        }
                    }
                } finally {
                    radio.endTx(channel);
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
