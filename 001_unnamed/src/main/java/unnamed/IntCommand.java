package unnamed;

/**
 * A Runbo module command with one int argument, queued through RunboRfController.enqueueCommand.
 * Kind 1 programs the radio ID (target is the RunboRfController; nothing is sent while it has no
 * driver); kind 2 sends the one-byte setting command 0x52 (target is the RunboRadioDriver).
 */
public final class IntCommand implements Task {
    public final Object target;
    public final int value;
    public final byte kind;

    public IntCommand(Object target, int value, byte kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 1: {
                RunboRadioDriver driver = ((RunboRfController) this.target).transport;
                if (driver != null) {
                    driver.setRadioId(this.value);
                }
                break;
            }
            default:
                ((RunboRadioDriver) this.target).setMode(this.value);
                break;
        }
        return RadioUtils2.UNIT;
    }
}
