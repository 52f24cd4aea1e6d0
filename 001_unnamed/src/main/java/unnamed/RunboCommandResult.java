package unnamed;

/**
 * Reports on the main executor how a Runbo channel command ended: code 1 accepted (the mode's
 * cached state is reset), 0 refused by the module and 2 failed with an exception. Nothing happens
 * without a callback.
 */
public final class RunboCommandResult implements Runnable {
    public final RunboRfController radio;
    public final RfModuleMode mode;
    public final byte code;

    public RunboCommandResult(RunboRfController radio, RfModuleMode mode, byte code) {
        this.radio = radio;
        this.mode = mode;
        this.code = code;
    }

    @Override
    public void run() {
        RadioStateHandler handler = this.radio.callback;
        if (handler == null) {
            return;
        }
        if (this.code == 1) {
            handler.resetMode(this.mode);
        } else {
            handler.onStatusEvent(new ProgramFailedState(this.mode));
        }
    }
}
