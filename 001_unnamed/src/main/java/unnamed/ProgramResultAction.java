package unnamed;

/**
 * Reports on the main thread how programming a channel mode on the Anysecu module ended: code 1
 * success (the mode's cached state is reset), 0 the module did not power on, 2 the program was
 * refused and 3 it failed with an exception. Nothing happens without a listener.
 */
public final class ProgramResultAction implements Runnable {
    public final RadioHost radio;
    public final RfModuleMode mode;
    public final byte code;

    public ProgramResultAction(RadioHost radio, RfModuleMode mode, byte code) {
        this.radio = radio;
        this.mode = mode;
        this.code = code;
    }

    @Override
    public void run() {
        RadioStateHandler handler = this.radio.listener;
        if (handler == null) {
            return;
        }
        switch (this.code) {
            case 1:
                handler.resetMode(this.mode);
                return;
            case 0:
                handler.onStatusEvent(new PowerOnFailedState(this.mode));
                return;
            default:
                handler.onStatusEvent(new ProgramFailedState(this.mode));
                return;
        }
    }
}
