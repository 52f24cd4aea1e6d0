/*
 * Background task that sends one command to an RF transport for a RunboRfController. call checks
 * the session token and request generation before work and again after powering up the module,
 * waits for a mode change to settle, sends the encoded command, and posts a RunboCommandResult on
 * the main executor with code 0 for refused, 1 for success or 2 for an exception.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

public final class RunboCommandTask implements Task {
    public final RunboRfController radio;
    public final int token;
    public final RfModuleMode mode;
    public final int generation;
    public final byte command;
    public final Transform encoder;
    public final String logTag;
    public final int sequence;
    public final Transform responseParser;
    public final boolean verifyAfterSend;

    public RunboCommandTask(RunboRfController radio, int token, RfModuleMode mode, int generation, byte command, Transform encoder, String logTag, int sequence, Transform responseParser, boolean verifyAfterSend) {
        this.radio = radio;
        this.token = token;
        this.mode = mode;
        this.generation = generation;
        this.command = command;
        this.encoder = encoder;
        this.logTag = logTag;
        this.sequence = sequence;
        this.responseParser = responseParser;
        this.verifyAfterSend = verifyAfterSend;
    }

    @Override
    public final Object call() {
        RunboRfController radio = this.radio;
        int token = this.token;
        RfModuleMode mode = this.mode;
        int generation = this.generation;
        byte command = this.command;
        Transform encoder = this.encoder;
        String logTag = this.logTag;
        int sequence = this.sequence;
        Transform responseParser = this.responseParser;
        boolean verifyAfterSend = this.verifyAfterSend;
        RadioUtils2 unit = RadioUtils2.UNIT;
        // A stale token ends the task at once but still records its generation as completed; a
        // generation that no longer equals requestCounter returns without recording.
        if (radio.isStaleSession(token)) {
            mode.name();
            radio.updateCompletedCount(generation);
            return unit;
        } else if (generation != radio.requestCounter.get()) {
            mode.name();
            return unit;
        } else {
            radio.stopPending = true;

            try {
                // Outside the RF stage the module is initialised first, when one is present,
                // before any command goes out.
                if (radio.state != RfStage.RF) {
                    radio.state.name();
                    RunboRadioControl rfModule = radio.rfModule;
                    if (rfModule != null) {
                        radio.state.name();
                        radio.initRfModule(rfModule, token);
                    }
                }

                // Initialisation can take time, so both guards are repeated; every return inside
                // the try still passes through finally, which clears stopPending and records the
                // generation.
                if (radio.isStaleSession(token)) {
                    return unit;
                }

                if (generation != radio.requestCounter.get()) {
                    mode.name();
                    return unit;
                }

                RunboRadioDriver transport = radio.transport;
                if (transport == null) {
                    SyncErrorLogger.logError("UR-RF", logTag, "vendor=runbo protocol null after power-on");
                    return unit;
                }

                RfModuleMode currentMode = radio.currentMode;
                // Switching from another mode waits 2000 ms, repeating the same mode waits 100 ms,
                // and no delay applies when no mode is set yet.
                if (currentMode != null && currentMode != mode) {
                    mode.name();
                    currentMode.name();
                    radio.delayer.apply(2000L);
                } else if (currentMode == mode) {
                    radio.delayer.apply(100L);
                }

                boolean accepted = transport.sendCommand(command, (byte[])encoder.apply(transport));

                if (!accepted) {
                    if (radio.isStaleSession(token)) {
                        return unit;
                    }

                    // The command is logged in hex, so command 10 gives "refused cmd=0x0A", and
                    // code 0 is posted.
                    SyncErrorLogger.logError("UR-RF", logTag, "vendor=runbo ".concat(String.format(Locale.US, "refused cmd=0x%02X", Arrays.copyOf(new Object[]{command}, 1))));
                    radio.mainExecutor.apply(new RunboCommandResult(radio, mode, (byte)0));
                    return unit;
                }

                // On success the sequence is acknowledged, the mode recorded, stopPending cleared
                // and the generation marked completed before the squelch level and response
                // parsing.
                radio.channelTable.acknowledge(sequence);
                radio.currentMode = mode;
                radio.stopPending = false;
                radio.updateCompletedCount(generation);
                transport.setSquelchLevel(radio.getPlatformCode());
                responseParser.apply(transport);
                // Command 7 with payload {1} is sent only if verification was requested, the
                // controller is ready for RF and no newer request has arrived meanwhile.
                if (verifyAfterSend && radio.isReadyForRf() && generation == radio.requestCounter.get()) {
                    transport.sendCommand((byte)7, new byte[]{1});
                }

                radio.mainExecutor.apply(new RunboCommandResult(radio, mode, (byte)1));
            } catch (Exception error) {
                // Failures in a stale session are dropped silently; otherwise the message, or the
                // class name when it is null, is logged and code 2 is posted.
                if (radio.isStaleSession(token)) {
                    return unit;
                }

                String message = error.getMessage();
                SyncErrorLogger.logError("UR-RF", logTag, "vendor=runbo ".concat(message == null ? error.getClass().getSimpleName() : message));
                radio.mainExecutor.apply(new RunboCommandResult(radio, mode, (byte)2));
            } finally {
                radio.stopPending = false;
                radio.updateCompletedCount(generation);
            }

            return unit;
        }
    }

}
